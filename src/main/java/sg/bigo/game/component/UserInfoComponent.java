/*
 * Shows the current user's avatar and name and keeps them up to date. prepareComponent shows any
 * cached info at once and then loads fresh info. Later triggers (user-state changes, local bus
 * actions, component bus events, Facebook profile fetches) each end in loadUserInfo or
 * showUserInfo. A successful load also records avatar-kind changes in preferences and starts the
 * language-then-gender selection chain. showUserInfo uses the views bound in
 * createDestroyedLifecycle, and ProfileClickListener reads the userInfo field when it opens the
 * profile.
 */
package sg.bigo.game.component;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.core.component.AbstractComponent;
import sg.bigo.core.component.ComponentHost;
import sg.bigo.core.component.bus.Event;
import sg.bigo.core.component.store.ComponentStore;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entcommon.eventbus.EventBus.Subscriber;
import sg.bigo.entframework.ui.host.EntHost;
import sg.bigo.entframework.user.UserStateInfo;
import sg.bigo.entframework.user.UserStateListener;
import sg.bigo.game.activity.HomeActivity;
import sg.bigo.game.localization.LocalizationManager;
import sg.bigo.game.navigation.AppNavigator;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.game.profile.ProfileViewModel;
import sg.bigo.game.settings.guide.GenderSelectDialog;
import sg.bigo.game.settings.guide.LanguageSelectDialog;
import sg.bigo.game.stats.ProfileEventReporter;
import sg.bigo.game.stats.ShareEventReporter;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.game.ui.views.image.avatar.LocalAvatarUtils;
import sg.bigo.game.usersystem.info.UserInfoRegistry;
import sg.bigo.game.usersystem.info.UserInfoRepository;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.usersystem.login.auth.FBProfile;
import sg.bigo.game.usersystem.state.UserStateManager;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.utils.lifecycle.LifecycleTaskObserver;
import sg.bigo.log.LevelLogFacade;

public class UserInfoComponent extends AbstractComponent implements Subscriber, UserStateListener {

    private ProfileViewModel profileViewModel;

    private AvatarView avatarView;

    private TextView nameView;

    /**
     * Last info passed to showUserInfo, or null until one is shown. After a first Facebook login
     * it holds only avatar, name and uid.
     */
    @Nullable
    UserExtraInfo userInfo;

    /**
     * Local bus actions subscribed in onItemClick; onBusEvent acts on USER_INFO_REGISTERED,
     * FETCHED_FB_PROFILE and MY_USER_INFO_UPDATE.
     */
    private String[] busActions = new String[]{
            "sg.bigo.chickfight.action.MY_USER_INFO_UPDATE",
            "sg.bigo.chickfight.action.USER_INFO_REGISTERED",
            "sg.bigo.chickfight.action.FETCHED_FB_PROFILE",
            "sg.bigo.chickfight.action.UPDATE_PAY_SUCCESS",
            "sg.bigo.chickfight.action.ACTION_NEXT_OPEN_TIME",
            "sg.bigo.chickfight.action.ACTION_GET_BANKRUPTCY",
    };

    /**
     * Created on first need and then kept, so a repeated load never opens a second language
     * dialog.
     */
    private LanguageSelectDialog languageDialog;

    /**
     * Kept for the same reason, so the gender dialog is created at most once per component.
     */
    private GenderSelectDialog genderDialog;

    /**
     * Shared by the avatar and name views; ProfileClickListener tells them apart by view id.
     */
    private ButtonTouchListener clickListener = new ProfileClickListener(this);

    public UserInfoComponent(@NonNull ComponentHost wrapper) {
        super(wrapper);
    }

    @android.support.annotation.Nullable
    @Override
    public Event[] getEvents() {
        return getComponentBusEvents();
    }

    @Override
    public void onEvent(Event event, @android.support.annotation.Nullable SparseArray data) {
        handleComponentEvent((ComponentBusEvent) event, data);
    }

    @Override
    protected void onItemClick(LifecycleOwner lifecycle) {
        super.onItemClick(lifecycle);
        // Registers with user-state changes and both buses; onDestroy removes all three
        // registrations.
        UserStateManager.getInstance().addListener(this);
        BusProvider.getLocalBus().subscribe(this, busActions);
        BusProvider.getBroadcastBus().subscribe(this, "sg.bigo.chickfight.action.LOGIN_GUEST_SUCCESS", "sg.bigo.chickfight.action.LOGIN_SUCCESS");
    }

    @Override
    public void createDestroyedLifecycle() {
        // Re-run on locale change: the profile listener is reused, while a new
        // SettingsClickListener is attached on each run.
        avatarView = (AvatarView) ((EntHost) wrapper).findView(R.id.iv_avatar);
        nameView = (TextView) ((EntHost) wrapper).findView(R.id.tv_name);
        avatarView.setOnTouchListener(clickListener);
        nameView.setOnTouchListener(clickListener);
        ((EntHost) wrapper).findView(R.id.iv_settings).setOnTouchListener(new SettingsClickListener(this, true));
    }

    /**
     * Called by SettingsClickListener; it navigates first and then reports share action 3.
     */
    final void openSettings() {
        AppNavigator.openSettings(((EntHost) wrapper).getContext());
        ShareEventReporter.reportShareAction(3);
    }

    @Override
    public void prepareComponent() {
        // The host context must be a HomeActivity for this cast. showUserInfo dereferences
        // avatarView and nameView, so the views must be bound before this method runs.
        profileViewModel = ViewModelProviders.of((HomeActivity) ((EntHost) wrapper).getContext()).get(ProfileViewModel.class);
        // Cached info gives an immediate display, which loadUserInfo replaces if its fetch
        // succeeds.
        UserExtraInfo cachedInfo = UserInfoRepository.getInstance().getCachedUserInfo(UserSession.getUid());
        if (cachedInfo != null) {
            showUserInfo(cachedInfo);
        }
        loadUserInfo();
    }


    @Override
    protected void onResume(LifecycleOwner lifecycle) {
        super.onResume(lifecycle);
        LevelLogFacade.verbose("HomeLifecycle", "UserInfoComponent------onResume-----");
    }

    @Override
    protected void onPause(LifecycleOwner lifecycle) {
        super.onPause(lifecycle);
        LevelLogFacade.verbose("HomeLifecycle", "UserInfoComponent-----onPause-----");
    }

    @Override
    public void attachStore(@NonNull ComponentStore store) {
    }

    @Override
    public void detachStore(@NonNull ComponentStore store) {
    }

    @Override
    protected void onDestroy(LifecycleOwner lifecycle) {
        super.onDestroy(lifecycle);
        UserStateManager.getInstance().removeListener(this);
        BusProvider.getLocalBus().unsubscribe(this);
        BusProvider.getBroadcastBus().unsubscribe(this);
    }

    private void loadUserInfo() {
        LevelLogFacade.debug("UserInfoComponent", "load data: " + UserSession.getUid());
        // LifecycleTaskObserver ties the callbacks to this component. On error the failure is only
        // logged and the current display stays as it was.
        UserInfoRepository.getInstance().getUserInfo(UserSession.getUid()).continueWith(new LifecycleTaskObserver<UserExtraInfo>(this) {
            @Override
            public void onSuccess(UserExtraInfo userInfo) {
                LevelLogFacade.debug("UserInfoComponent", "load data success: " + userInfo);

                // Read before setUserInfoStatus below overwrites it, so the ban check uses the
                // status stored by the previous load.
                int userStatus = UserPrefs.getSharedPreferences().getUserInfoStatus();
                if (userInfo != null) {
                    // The banned-avatar dialog is shown only when the stored status is not allowed
                    // by UserSession. The context is null-checked and then cast, so it must be a
                    // HomeActivity.
                    if (userInfo.isAvatarBanned() && !UserSession.isStatusAllowed(userStatus)) {
                        Context activity = ((EntHost) wrapper).getContext();
                        if (activity != null) {
                            ((HomeActivity) activity).showAvatarBannedDialog();
                        }
                        ProfileEventReporter.reportAvatarStatus(3);
                    }
                    // Order matters: the status is stored first, then the info is shown, then the
                    // dialogs start, and finally the avatar kind is recorded.
                    UserPrefs.getSharedPreferences().setUserInfoStatus(userInfo.status);
                    showUserInfo(userInfo);
                    selectLanguage();
                    updateAvatarStatus(userInfo.avatar);
                }
            }

            @Override
            public void onError(Throwable t) {
                LevelLogFacade.error("UserInfoComponent", "failed: " + t.getMessage());
            }
        });
    }

    /**
     * Reports and stores the avatar kind only when it changes, using 1 for local avatars and 2 for
     * others, and skips an empty avatar. Example: with 1 stored, a remote avatar reports and
     * stores 2; the next load finds 2 and reports nothing.
     */
    private void updateAvatarStatus(String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            int status = UserPrefs.getSharedPreferences().getAvatarStatus();
            if (LocalAvatarUtils.isLocalAvatar(avatar)) {
                if (status != 1) {
                    ProfileEventReporter.reportAvatarStatus(1);
                    UserPrefs.getSharedPreferences().setAvatarStatus(1);
                }
            } else if (status != 2) {
                ProfileEventReporter.reportAvatarStatus(2);
                UserPrefs.getSharedPreferences().setAvatarStatus(2);
            }
        }
    }

    /**
     * Null input is ignored, keeping the previous display and the userInfo field. The name passes
     * through Strings.stripEscapes before it is shown.
     */
    private void showUserInfo(@Nullable UserExtraInfo userInfo) {
        if (userInfo != null) {
            avatarView.setImageUrl(userInfo.avatar);
            nameView.setText(Strings.stripEscapes(userInfo.name));
            this.userInfo = userInfo;
        }
    }


    /**
     * When LocalizationManager reports the default language, shows the language dialog once and
     * continues to selectGender after a choice. Otherwise it goes straight to selectGender. If the
     * dialog already exists, nothing happens.
     */
    final void selectLanguage() {
        if (LocalizationManager.isDefaultLanguage()) {
            if (languageDialog == null) {
                languageDialog = LanguageSelectDialog.newInstance();
                languageDialog.setOnLanguageSelectCallback(language -> {
                    languageDialog.dismiss();
                    selectGender();
                });
                languageDialog.show(((EntHost) wrapper).getFragmentManager());
            }
        } else {
            selectGender();
        }
    }

    private void selectGender() {
        // If the loaded info's extra_info has the extra_int1 key, its sex is copied into
        // preferences and the method stops there.
        if (userInfo != null && userInfo.extra_info.containsKey("extra_int1")) {
            UserPrefs.getSharedPreferences().setSex(userInfo.sex);
            return;
        }
        int sex = UserPrefs.getSharedPreferences().getSex();
        // A stored sex of 0 or more is sent to profileViewModel.updateSex with the default avatar.
        // Lower values open the gender dialog once; on selection it publishes
        // ACTION_GENDER_SETTINGS and closes.
        if (sex > -1) {
            profileViewModel.updateSex(sex, UserPrefs.getSharedPreferences().getDefaultAvatar());
        } else {
            if (genderDialog == null) {
                genderDialog = GenderSelectDialog.newInstance(2);
                genderDialog.setGenderSelectListener(() -> {
                    BusProvider.getLocalBus().publish("sg.bigo.chickfight.action.ACTION_GENDER_SETTINGS", null);
                    genderDialog.dismiss();
                });
                genderDialog.show(((EntHost) wrapper).getFragmentManager());
            }
        }
    }

    @Override
    public void onUserStateChanged(int newState, int oldState, UserStateInfo stateInfo) {
        // States 2 and 3 reload info only for a registered uid, but always reset the daily coin
        // time to 0. Any other state shows the repository's current info, which showUserInfo skips
        // if it is null.
        if (newState == 3 || newState == 2) {
            if (UserInfoRegistry.getInstance().isRegisteredUid(UserSession.getUid())) {
                loadUserInfo();
            }
            UserPrefs.getSharedPreferences().setDailyCoinTime(0);
        } else {
            showUserInfo(UserInfoRepository.getInstance().getCurrentUserInfo());
        }
    }

    @Override
    public void onBusEvent(String action, @android.support.annotation.Nullable Bundle data) {
        switch (action) {
            case "sg.bigo.chickfight.action.USER_INFO_REGISTERED":
                int gender = UserPrefs.getSharedPreferences().getSex();
                // A locally chosen gender (0 or more) is pushed after registration and before the
                // reload.
                if (gender > -1) {
                    profileViewModel.updateSex(gender, UserPrefs.getSharedPreferences().getDefaultAvatar());
                }
                loadUserInfo();
                break;
            case "sg.bigo.chickfight.action.FETCHED_FB_PROFILE":
                // A missing bundle gives null here, which onFbProfileFetched ignores.
                FBProfile profile = data != null ? data.getParcelable("FBProfile") : null;
                onFbProfileFetched(profile);
                break;
            case "sg.bigo.chickfight.action.MY_USER_INFO_UPDATE":
                loadUserInfo();
                break;
        }
    }

    private void onFbProfileFetched(@Nullable FBProfile userInfo) {
        if (null == userInfo) {
            return;
        }
        // On a first login, the display is built only from the Facebook avatar, name and uid.
        // Later logins reload from the repository instead.
        if (userInfo.firstLogin) {
            // show the profile data directly on first login
            UserExtraInfo extraInfo = new UserExtraInfo();
            extraInfo.avatar = userInfo.avatar;
            extraInfo.name = userInfo.name;
            extraInfo.uid = userInfo.uid;
            showUserInfo(extraInfo);
        } else {
            loadUserInfo();
        }
    }

    public void handleComponentEvent(ComponentBusEvent event, @android.support.annotation.Nullable SparseArray<Object> data) {
        switch (event) {
            // A locale change rebinds the views and reloads, so the displayed info is fetched
            // again.
            case EVENT_LOCALE_CHANGE:
                createDestroyedLifecycle();
                loadUserInfo();
                break;
            case EVENT_UPDATE_USER_INFO_FROM_PROFILE:
                // The profile payload is read at key 1 and shown only if it is a UserExtraInfo.
                // Null data or any other type is skipped.
                Object obj = data != null ? data.get(1) : null;
                if (obj instanceof UserExtraInfo) {
                    showUserInfo((UserExtraInfo) obj);
                }
                break;
            case EVENT_REFRESH_USER_PROFILE:
                loadUserInfo();
                break;
        }
    }

    /**
     * Lists the events the component bus delivers to onEvent, which casts each one to
     * ComponentBusEvent.
     */
    @android.support.annotation.Nullable
    public ComponentBusEvent[] getComponentBusEvents() {
        return new ComponentBusEvent[]{ComponentBusEvent.EVENT_LOCALE_CHANGE, ComponentBusEvent.EVENT_UPDATE_USER_INFO_FROM_PROFILE, ComponentBusEvent.EVENT_REFRESH_USER_PROFILE};
    }
}
