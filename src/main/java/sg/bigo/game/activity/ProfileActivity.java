/*
 * Shows and edits the current player's profile: name, gender icon, player id, avatar and game
 * achievements, plus a login or logout button. onCreate reads an optional fallback UserExtraInfo
 * from the intent, binds the views and subscribes to local bus actions. loadData then fetches the
 * player's own info through ProfileViewModel and keeps it in mMyUserInfo. Name and avatar saves
 * update that object on success, or restore the views from it on failure. Name editing swaps a
 * TextView for a length-capped EditText, tracked by mEditingName. Auth stage callbacks and
 * user-state changes can close the screen through onBackPressed.
 */
package sg.bigo.game.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppState;
import sg.bigo.common.ToastUtils;
import sg.bigo.core.component.bus.EventPoster;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entcommon.eventbus.EventBus;
import sg.bigo.entframework.user.UserStateInfo;
import sg.bigo.entframework.user.UserStateListener;
import sg.bigo.game.component.ComponentBusEvent;
import sg.bigo.game.friend.widget.GameAchievementView;
import sg.bigo.game.network.NetworkErrorDialog;
import sg.bigo.game.profile.ProfileViewModel;
import sg.bigo.game.profile.picture.SelectPhotoHelper;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.settings.LogoutTipsDialog;
import sg.bigo.game.stats.ProfileEventReporter;
import sg.bigo.game.ui.CommonLayout;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.usersystem.state.UserStateManager;
import sg.bigo.game.utils.InputMethodLeakFixer;
import sg.bigo.game.utils.KeyboardUtils;
import sg.bigo.game.utils.SafeRunner;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.utils.lifecycle.LifecycleTaskObserver;
import sg.bigo.log.LevelLogFacade;

public class ProfileActivity extends AppBaseActivity implements EventBus.Subscriber, UserStateListener {


    /**
     * Assigned only inside checkLoginState, and only to true, when the login type is 1;
     * doLoginOrLogout uses it to choose between the logout dialog and a new login.
     */
    private boolean mIsLogin;
    private ImageView mIvGender;
    private TextView mTVUid;
    private View mViewFBLogo;
    private View mLoginTips;
    private TextView mTVLoginLogout;
    /**
     * Fallback info from the KEY_DEFAULT_INFO extra, possibly null; it is shown at start and again
     * whenever fetched info has no avatar but this one has both an avatar and a name.
     */
    UserExtraInfo mDefaultInfo;
    private GameAchievementView mGameAchievementView;
    TextView mTVName;
    EditText mETName;
    TextView mIVEdit;
    AvatarView mAvatarView;
    /**
     * True while the EditText is visible; the edit button reads it to decide whether a tap starts
     * or commits an edit.
     */
    private boolean mEditingName;
    private ProfileViewModel mModel;
    /**
     * Last result of fetchSelfInfo, null until the first success; finishEditName refuses to save
     * without it, and the save callbacks write new values into it or restore the views from it.
     */
    UserExtraInfo mMyUserInfo;

    public static final String KEY_DEFAULT_INFO = "key_default_info";

    /**
     * Caps typed input through the LengthFilter, and showUserInfo cuts longer stored names to fit,
     * so a 20-character name puts only its first 16 characters in the editor.
     */
    private static final int NAME_MAX_LENGTH = 16;

    private static final String TAG = "ProfileActivity";

    TextWatcher textWatcher = new ProfileNameTextWatcher(this);

    ButtonTouchListener onListenerNoAnimation = new ProfileCopyIdClickListener(this);

    ButtonTouchListener onButtonClickListener = new ProfileClickListener(this, true);

    /**
     * Local bus actions subscribed in onCreate; onBusEvent turns each one into a refetch, a
     * login-state check or an avatar save.
     */
    private static final String[] BUS_ENENTS = {"sg.bigo.chickfight.action.USER_INFO_REGISTERED",
            "sg.bigo.chickfight.action.ACTION_USER_INFO_PHOTO",
            "sg.bigo.chickfight.action.FETCHED_FB_PROFILE",
            "sg.bigo.chickfight.action.MY_USER_INFO_UPDATE"
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //不显示状态栏
        setContentView(R.layout.activity_profile);
        // A missing extra leaves mDefaultInfo null, which showUserInfo ignores.
        if (getIntent() != null) {
            mDefaultInfo = getIntent().getParcelableExtra(KEY_DEFAULT_INFO);
        }
        initViews();
        BusProvider.getLocalBus().subscribe(this, BUS_ENENTS);
        // The view model must exist before loadData, because loadData calls into it right away.
        mModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        loadData();
        showUserInfo(mDefaultInfo);
        // Paired with removeListener in onDestroy; onUserStateChanged closes this screen when the
        // state is 1.
        UserStateManager.getInstance().addListener(this);

    }

    private void initViews() {
        mIvGender = findViewById(R.id.iv_gender);
        mTVName =findViewById(R.id.tv_name);
        mTVName.setOnClickListener(v -> startEditName());
        mETName =findViewById(R.id.tv_name_edit);
        mETName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(NAME_MAX_LENGTH)});
         mETName.addTextChangedListener(textWatcher);
         mTVUid = findViewById(R.id.tv_uid);
         mTVUid.setOnTouchListener(onListenerNoAnimation);
         mAvatarView = findViewById(R.id.iv_avatar);
         mAvatarView.setOnTouchListener(onButtonClickListener);
         mIVEdit =findViewById(R.id.iv_edit_name);
        // The same button starts an edit or commits one, depending on mEditingName.
        mIVEdit.setOnClickListener(v -> {
            if(mEditingName){
                finishEditName();
            }else{
                startEditName();
            }
        });
        ((CommonLayout) findViewById(R.id.cl_head)).setBackCallback(this::onBackPressed);
        mGameAchievementView = findViewById(R.id.game_info);
        findViewById(R.id.btn_login_logout).setOnTouchListener(onButtonClickListener);
        mTVLoginLogout = findViewById(R.id.tv_login_logout);
        mViewFBLogo =findViewById(R.id.iv_fb_logo);
        mLoginTips =findViewById(R.id.tv_login_tips);
        checkLoginState();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the navigation; the auth stage 3 and user state 1 handlers also close the
        // screen through this method, so they report action 1 as well.
        ProfileEventReporter.reportProfileAction(1);
    }

    private void checkLoginState() {
        // The visibility and label changes wait until the protocol is ready, so the button may
        // show its layout defaults at first.
        SafeRunner.runWhenProtoReady(() -> {
            if (UserCenter.getInstance().getCurrentUser().getLoginType() == 1) {
                mIsLogin = true;
                mViewFBLogo.setVisibility(View.GONE);
                mLoginTips.setVisibility(View.GONE);
                mTVLoginLogout.setText(R.string.logout);
            } else {
                mViewFBLogo.setVisibility(View.VISIBLE);
                mLoginTips.setVisibility(View.VISIBLE);
                mTVLoginLogout.setText(R.string.login_with_fb);
            }
        });
    }

    /**
     * Does nothing if an edit is already open; the cursor moves to the end only when the field
     * holds more than whitespace.
     */
    private void startEditName() {
        if (!mEditingName) {
            mEditingName = true;
            mETName.setVisibility(View.VISIBLE);
            mTVName.setVisibility(View.GONE);
            KeyboardUtils.showKeyboard(this, mETName);
            if (mETName.getText().toString().trim().length() > 0) {
                mETName.setSelection(mETName.getText().length());
            }
        }
    }

    private void finishEditName() {
        // Saves only for the info of the current session uid; otherwise it logs and returns with
        // the editor still open and mEditingName still true.
        if (mMyUserInfo == null || mMyUserInfo.uid != UserSession.getUid()) {
            LevelLogFacade.error(TAG, "update name failed, user info: " + mMyUserInfo + ", current uid: " + UserSession.getUid());
            return;
        }
        String name = mETName.getText().toString().trim();


        // A blank or whitespace-only name is dropped without feedback, and the editor stays open.
        if (TextUtils.isEmpty(name)) {
            LevelLogFacade.debug(TAG, "name is empty");
            return;
        }
        // Offline, the network error dialog is shown and the edit stays open so the user can try
        // again.
        if (!LinkdHelper.isConnected()) {
            new NetworkErrorDialog().show(getSupportFragmentManager(), "network_error");
            return;
        }
        // The new name is shown before the server answers; the callbacks below roll it back if the
        // save fails.
        mETName.setVisibility(View.GONE);
        mTVName.setVisibility(View.VISIBLE);
        mTVName.setText(Strings.stripEscapes(name));


        // TRUE stores the name in mMyUserInfo and reports action 2; FALSE or an error restores
        // both views from the stored name, and an error also shows a toast.
        mModel.updateName(name).continueWith(new LifecycleTaskObserver<Boolean>(this) {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean.equals(Boolean.TRUE)) {
                    LevelLogFacade.debug(TAG, "save name success");
                    if (mMyUserInfo != null) {
                        mMyUserInfo.name = name;
                    }
                    ProfileEventReporter.reportProfileAction(2);
                } else {
                    if (mMyUserInfo != null) {
                        mTVName.setText(Strings.stripEscapes(mMyUserInfo.name));
                        mETName.setText(Strings.stripEscapes(mMyUserInfo.name));
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showToast(AppState.getAppContext().getString(R.string.str_profile_save_failed));
                if (mMyUserInfo != null) {
                    mTVName.setText(Strings.stripEscapes(mMyUserInfo.name));
                    mETName.setText(Strings.stripEscapes(mMyUserInfo.name));
                }
            }
        });
        // The editing state is cleared as soon as the request is sent, not when it completes.
        mEditingName = false;
        KeyboardUtils.hideKeyboard(mETName);
        mIVEdit.setText("");
        mIVEdit.setBackgroundResource(R.drawable.ic_edit_profile);

    }

    /**
     * The avatar view already shows the new URL, set in onBusEvent; success stores it in
     * mMyUserInfo and reports action 3, while FALSE or an error puts the old avatar back.
     */
    private void updateAvatar(String avatar) {
        mModel.updateAvatar(avatar).continueWith(new LifecycleTaskObserver<Boolean>(this) {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LevelLogFacade.debug(TAG, "updateAvatar save avatar success: " + aBoolean);
                if (aBoolean.equals(Boolean.TRUE)) {
                    if (mMyUserInfo != null) {
                        mMyUserInfo.avatar = avatar;
                    }
                    ProfileEventReporter.reportProfileAction(3);

                } else {
                    if (mMyUserInfo != null) {
                        mAvatarView.setImageUrl(mMyUserInfo.avatar);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                LevelLogFacade.debug(TAG, "updateAvatar: on error, old avatar: " + (mMyUserInfo == null ? "user info null" : mMyUserInfo.avatar));

                ToastUtils.showToast(AppState.getAppContext().getString(R.string.str_profile_save_failed));
                if (mMyUserInfo != null) {
                    mAvatarView.setImageUrl(mMyUserInfo.avatar);
                }
            }
        });
    }

    /**
     * Logged in, a confirm dialog handles the logout; otherwise a login starts only when the link
     * connection is up.
     */
    final void doLoginOrLogout() {
        if (mIsLogin) {
            new LogoutTipsDialog().setOnButtonClickListener(new ProfileLogoutConfirmListener(this))
                    .show(getSupportFragmentManager(), "logout_tips");
        } else {
            if (LinkdHelper.isConnected()) {
                fbLogin();
            } else {
                new NetworkErrorDialog().show(getSupportFragmentManager(), "network_error");
            }
        }

    }

    private void fbLogin() {
        UserCenter.getInstance().loginWithAuth(this, "1", new ProfileAuthCallback(this));
    }

    /**
     * Only stage 3 closes the screen; every other stage is ignored.
     */
    final void processAuthStageSucceed(int stage) {
        switch (stage) {
            case 3:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Only stage 2 errors with a resCode entry give feedback: codes 13 and 415 show a connection
     * failure, 401 shows the token-invalid message, and any other code stays silent.
     */
    final void processAuthStageError(int stage, Map<String, Object> errParams) {
        if (stage == 2) {
            if ((errParams != null && errParams.containsKey("resCode"))) {
                int code = ((Integer) errParams.get("resCode"));
                switch (code) {
                    case 13:
                    case 415:
                        ToastUtils.showToastResId(R.string.failed_to_connect_to_server, 1);

                        break;
                    case 401:
                        ToastUtils.showToast(Strings.formatResource(R.string.third_part_token_invalid,
                                new Object[]{"facebook", "facebook"}));
                        break;

                    default:
                        break;
                }
            }

        }
    }

    @Override
    public void onUserStateChanged(int state, int loginType, UserStateInfo info) {
        super.onUserStateChanged(state, loginType, info);
        // State 1 closes the profile screen.
        if (state == 1) {
            onBackPressed();
        }

    }

    @Override
    public void onBusEvent(String action, @Nullable Bundle extras) {
        // The superclass handles the action only while the activity is in the foreground, but the
        // switch below always runs.
        if (isForeground()) {
            super.onBusEvent(action, extras);
        }
        switch (action) {
            case "sg.bigo.chickfight.action.USER_INFO_REGISTERED":
            case "sg.bigo.chickfight.action.MY_USER_INFO_UPDATE":
                loadData();
                break;
            case "sg.bigo.chickfight.action.FETCHED_FB_PROFILE":
                // After a profile fetch, the login type may have changed, so the button is
                // refreshed too.
                loadData();
                checkLoginState();
                break;
            case "sg.bigo.chickfight.action.ACTION_USER_INFO_PHOTO":
                // The URL comes from the ludo_avatar extra; the view updates whenever extras
                // exist, but a save starts only for a non-empty URL.
                String photoUrl = "";
                if (extras != null) {
                    photoUrl = extras.getString("ludo_avatar");
                    mAvatarView.setImageUrl(photoUrl);
                }
                if (!TextUtils.isEmpty(photoUrl)) {
                    updateAvatar(photoUrl);
                }
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        BusProvider.getLocalBus().subscribe(this, BUS_ENENTS);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate and clears input method references held for
        // this activity.
        InputMethodLeakFixer.clearInputMethodReferences(this);
        UserStateManager.getInstance().removeListener(this);
        BusProvider.getLocalBus().unsubscribe(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code.
        SelectPhotoHelper.onActivityResult(requestCode, resultCode, data);
        LevelLogFacade.verbose("onActivityResult", "requestCode=" + requestCode + "---resultCode=" + resultCode + "---data=" + data);

    }

    private void loadData() {
        LevelLogFacade.debug(TAG, "load data");
        // The result is stored even when null; showUserInfo then does nothing. If the fetched
        // avatar is empty and the fallback has an avatar and a name, the fallback replaces the
        // fetched display; otherwise the info is posted to components under tag 1.
        mModel.fetchSelfInfo().continueWith(new LifecycleTaskObserver<UserExtraInfo>(this) {
            @Override
            public void onSuccess(UserExtraInfo userExtraInfo) {
                mMyUserInfo = userExtraInfo;
                showUserInfo(userExtraInfo);
                if (userExtraInfo != null) {
                    if (TextUtils.isEmpty(userExtraInfo.avatar) && mDefaultInfo != null
                            && !TextUtils.isEmpty(mDefaultInfo.avatar) && !TextUtils.isEmpty(mDefaultInfo.name)) {
                        showUserInfo(mDefaultInfo);
                    } else {
                        sendComponentBusEvent(ComponentBusEvent.EVENT_UPDATE_USER_INFO_FROM_PROFILE,
                                1, userExtraInfo);
                    }
                }

            }

            @Override
            public void onError(Throwable error) {
                LevelLogFacade.error(TAG, "getSelfUserInfo failed: " + error.getMessage());
            }
        });
        // Achievements reach the view each time the observed data emits, with the observer bound
        // to this activity's lifecycle.
        mModel.observeMatchInfos().observe(this, (achievements) -> {
            mGameAchievementView.setAchievements(achievements);
        });
    }

    /**
     * Wraps the single result in a SparseArray keyed by msgTag; nothing is posted when no poster
     * is available.
     */
    final void sendComponentBusEvent(ComponentBusEvent event, int msgTag, Object resultInfo) {
        SparseArray<Object> results = new SparseArray<>();
        results.put(msgTag, resultInfo);
        EventPoster poster = getPostComponentBus();
        if (poster != null) {
            poster.post(event, results);
        }
    }

    /**
     * Null input does nothing. The TextView gets the full name, while the editor gets at most the
     * first 16 characters. Sex 1 and 2 pick the male and female icons, and any other value leaves
     * the icon as it was.
     */
    final void showUserInfo(UserExtraInfo userExtraInfo) {
        if (userExtraInfo != null) {
            mTVName.setText(Strings.stripEscapes(userExtraInfo.name));
            if (userExtraInfo.name != null && userExtraInfo.name.length() > NAME_MAX_LENGTH) {
                mETName.setText(Strings.stripEscapes(userExtraInfo.name.substring(0, NAME_MAX_LENGTH)));
            } else {
                mETName.setText(Strings.stripEscapes(userExtraInfo.name));
            }
            if (userExtraInfo.sex == 1) {
                mIvGender.setImageResource(R.drawable.ic_sex_male);
            } else if (userExtraInfo.sex == 2) {
                mIvGender.setImageResource(R.drawable.ic_sex_female);
            }
            mTVUid.setText(AppState.getAppContext().getString(R.string.str_profile_player_id, userExtraInfo.shortid));
            mAvatarView.setImageUrl(userExtraInfo.avatar);
        }
    }


}
