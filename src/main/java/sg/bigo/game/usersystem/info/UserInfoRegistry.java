/*
 * Registers the current account's name, avatar and sex with the server, for guest and Facebook
 * accounts alike, and caches what the server returns. registerListeners ties it to protocol
 * readiness, link status, user-state changes and a local-bus event carrying a fetched FB profile;
 * guest triggers lead to doRegisterGuest, the FB event to doRegisterFb or updateFbInfo, each
 * scheduled through SafeRunner.runWhenProtoReady. A successful registration records the uid in
 * AccountPrefs per account kind, re-fetches the user's own info, saves it through
 * UserInfoRepository and posts USER_INFO_REGISTERED. The shared registering flag lets only one
 * non-forced registration run at a time.
 */
package sg.bigo.game.usersystem.info;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import bolts.Task;
import sg.bigo.common.AppState;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.NumberParser;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entframework.client.IYYConfig;
import sg.bigo.entframework.user.UserStateInfo;
import sg.bigo.entframework.user.UserStateListener;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.ui.views.image.avatar.LocalAvatarUtils;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.usersystem.login.auth.FBProfile;
import sg.bigo.game.usersystem.state.UserStateManager;
import sg.bigo.game.utils.AccountPrefs;
import sg.bigo.game.utils.SafeRunner;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.gson.GsonUtil;
import sg.bigo.svcapi.listener.LinkdConnListener;
import sg.bigo.log.LevelLogFacade;

/**
 * 用户身份初始化
 * <p>
 * 游客登录：传入本地的化随机用户名和头像信息，随机用户名的方式为：Guest+6位随机数。<br>
 * FB登录：传入FB用户名和头像信息。
 */
public class UserInfoRegistry implements UserStateListener, LinkdConnListener {

    /**
     * A non-forced run goes ahead only if it flips this from false to true, while forced runs go
     * ahead regardless. It is reset once registerUserInfo's task completes, whether it succeeded
     * or failed.
     */
    private AtomicBoolean registering = new AtomicBoolean(false);

    private UserInfoRegistry() {
        // The repository holds both a pre-built guest identity and, after registration, the
        // server's copy of the user's info.
        cachedGuestInfo = UserInfoRepository.getInstance();
    }

    /**
     * Holder-class singleton: INSTANCE is built on the first getInstance call, and JVM class
     * initialisation ensures it is built once.
     */
    private static final class InstanceHolder {
        private static final UserInfoRegistry INSTANCE = new UserInfoRegistry();
    }

    public static UserInfoRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A guest identity is seeded on two paths: once the protocol is ready, judged by empty service
     * data, and on a NETWORK task, judged by both stored registered uids being -1. Both skip this
     * if self info is already cached.
     */
    public void registerListeners() {
        SafeRunner.runWhenProtoReady(() -> ensureGuestInfo());
        LinkdHelper.addLinkdListener(this);
        UserStateManager.getInstance().addListener(this);
        BusProvider.getLocalBus().register((eventName, eventData) -> {
            onFbProfileFetched(eventName, eventData);
        }, new String[]{"sg.bigo.chickfight.action.FETCHED_FB_PROFILE"});
        //从未注册过且本地无缓存时，预先构造一个游客信息
        TaskExecutor.getInstance().execute(TaskType.NETWORK, () -> {
            if (AccountPrefs.getGuestRegisteredUid(AppState.getAppContext()) == -1
                    && AccountPrefs.getFbRegisteredUid(AppState.getAppContext()) == -1
                    && cachedGuestInfo.getSelfCachedInfo() == null) {
                cachedGuestInfo.clearUserInfo(buildGuestInfo());
            }
        });
    }

    private void ensureGuestInfo() {
        byte[] appData = null;
        int serviceCode = 0;
        // If the service is unbound, appData stays null and serviceCode stays 0, which counts as
        // no account yet, so a guest identity is cached when none exists.
        try {
            appData = YYServiceHelper.getServiceData();
            serviceCode = YYServiceHelper.getServiceCode();
        } catch (YYServiceUnboundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if ((appData == null || appData.length == 0)
                && serviceCode == 0 && cachedGuestInfo.getSelfCachedInfo() == null) {
            cachedGuestInfo.clearUserInfo(buildGuestInfo());
        }
    }

    private UserExtraInfo buildGuestInfo() {
        String avatarUrl = LocalAvatarUtils.randomAvatarUrl();
        String name = randomGuestName();

        // uid is left unset here; doRegisterGuest fills in the current uid before sending.
        UserExtraInfo login = new UserExtraInfo();
        login.avatar = avatarUrl;
        login.name = name;
        return login;
    }


    private String randomGuestName() {
        // nextInt(900000) gives 0 to 899999, so value spans 100000 to 999999 and the name always
        // has six digits; for example, 23456 becomes "Guest123456". Seeding with elapsedRealtime
        // gives the same name to calls made in the same millisecond.
        Random random = new Random(SystemClock.elapsedRealtime());
        int value = 100000 + random.nextInt(900000);
        return "Guest" + value;
    }

    private void onFbProfileFetched(String event, @Nullable Bundle data) {
        if ("sg.bigo.chickfight.action.FETCHED_FB_PROFILE".equals(event)) {
            FBProfile fbProfile = null;
            if (data != null) {
                fbProfile = data.getParcelable("FBProfile");
            }
            // A missing bundle or profile makes the event a no-op. For a valid profile,
            // registration is scheduled without force, the profile is stored as JSON for
            // getSavedFbProfile, and a returning user's current uid is recorded as FB-registered.
            if (fbProfile != null) {
                scheduleFbRegistration(fbProfile, false);
                //Fb用户登录时，都缓存
                try {
                    AccountPrefs.saveFbProfile(AppState.getAppContext(), GsonUtil.toJson(fbProfile));
                } catch (Exception e) {
                    LevelLogFacade.error(TAG, "save fb failed: " + e.getMessage());
                }
                if (!fbProfile.firstLogin) {
                    // 老用户更新last register uid
                    saveRegisteredUid(false, getCurrentUid());
                }
            }
        }
    }

    /**
     * Returns the stored profile only when its uid equals the current uid, so a profile from
     * another account is ignored. On any parse error the stored JSON is overwritten with an empty
     * string, so later calls return null without parsing.
     */
    @Nullable
    public FBProfile getSavedFbProfile() {
        FBProfile result = null;
        try {
            String fb = AccountPrefs.getFbProfile(AppState.getAppContext());
            if (!TextUtils.isEmpty(fb)) {
                result = GsonUtil.fromJson(fb, FBProfile.class);
            }
            if (result != null && result.uid != getCurrentUid()) {
                result = null;
            }
        } catch (Exception e) {
            result = null;
            LevelLogFacade.error(TAG, "parse fb failed:" + e.getMessage());
            AccountPrefs.saveFbProfile(AppState.getAppContext(), "");
        }
        return result;
    }

    /**
     * Called from UserInfoLet when the server answers 30. With the event service's proxy enabled
     * it force-registers a guest; otherwise it force-registers FB data from the saved profile.
     */
    void registerUser() {
        if (hasValidSession()) {
            registerGuest(true);
        } else {
            scheduleFbRegistration(null, true);
        }
    }

    private void scheduleFbRegistration(@Nullable FBProfile profile, boolean force) {
        SafeRunner.runWhenProtoReady(() -> doRegisterFb(profile, force));
    }

    private void doRegisterFb(@Nullable FBProfile profile, boolean force) {
        if (getCurrentUid() == 0) {
            LevelLogFacade.warn(TAG, "fb uid is 0");
            return;
        }
        // Registration runs when forced, or for a first-login profile whose uid is not yet
        // recorded as FB-registered. Every other case goes to updateFbInfo, which does nothing for
        // a null profile.
        if (force || (profile != null && profile.firstLogin
                && !isUidRegistered(false))) {
            if (!registering.compareAndSet(false, true) && !force) {
                //已在注册，其他线程运行中
                return;
            }

            // With no profile passed and none saved for this uid, an empty FBProfile with a random
            // avatar is used, so the name sent is null.
            FBProfile profileToUse = (profile == null) ? getSavedFbProfile() : profile;
            if (profileToUse == null) {
                //无FB资料时使用随机默认头像
                profileToUse = new FBProfile();
                profileToUse.avatar = LocalAvatarUtils.randomAvatarUrl();
            }

            final UserExtraInfo info = new UserExtraInfo();
            info.uid = getCurrentUid();
            info.name = profileToUse.name;
            info.avatar = profileToUse.avatar;
            String gender = profileToUse.gender;
            // gender is parsed as a number that defaults to 0: "2" gives 2, and a non-numeric
            // string gives 0. An empty gender leaves sex untouched.
            if (!TextUtils.isEmpty(gender)) {
                info.sex = NumberParser.parseShortOrDefault(gender, (short) 0);
            }
            LevelLogFacade.error(TAG, "register fb info : " + info);
            // On a TRUE result the uid is recorded and the user's own info is fetched; a non-null
            // fetch is saved to the repository; only a TRUE cache save posts USER_INFO_REGISTERED.
            // A faulted step yields a null result, which each later step treats as failure.
            UserInfoLet.registerUserInfo(info)
                    .continueWithTask(task -> {
                        LevelLogFacade.error(TAG, "register fb info result: " + task.getResult());
                        registering.set(false);
                        if (task.getResult() == Boolean.TRUE) {
                            saveRegisteredUid(false, info.uid);
                            // 注册后还可以拉到信息顺便缓存起来
                            return UserInfoLet.getMyUserInfo();
                        }
                        return Task.forResult((UserExtraInfo) null);
                    }).continueWithTask(task -> {
                if (task.getResult() != null) {
                    LevelLogFacade.debug(TAG, "latest fb info: " + task.getResult());
                    return cachedGuestInfo.saveToCache2(task.getResult(), -1);
                }
                return Task.forResult(false);
            }).continueWith(task -> {
                if (task.getResult() == Boolean.TRUE) {
                    BusProvider.getLocalBus().sendEvent("sg.bigo.chickfight.action.USER_INFO_REGISTERED", null);
                }
                return null;
            });
        } else {
            updateFbInfo(profile);
        }
    }

    private void updateFbInfo(@Nullable FBProfile profile) {
        // Only gaps are filled: a field is sent when the server's copy is empty and the profile
        // has a value, and sex is sent when the server info lacks the "extra_int1" key. Example:
        // server name empty and avatar set, with both in the profile, means only name is sent. A
        // failed fetch or null info leads to no update.
        if (profile != null && profile.uid == getCurrentUid()) {

            UserInfoLet.getUserInfo(getCurrentUid())
                    .onSuccess(task -> {
                        Map<String, String> updateFields = new ArrayMap<>();
                        UserExtraInfo info = task.getResult();
                        if (info != null) {
                            if (TextUtils.isEmpty(info.avatar) && !TextUtils.isEmpty(profile.avatar)) {
                                updateFields.put("avatar", profile.avatar);
                            }
                            if (TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(profile.name)) {
                                updateFields.put("name", profile.name);
                            }
                            if (!info.extra_info.containsKey("extra_int1")
                                    && !TextUtils.isEmpty(profile.gender)) {
                                updateFields.put("sex", profile.gender);
                            }
                        }
                        return updateFields;
                    })
                    .onSuccessTask(task -> {
                        if (!CollectionUtils.isEmpty(task.getResult())) {
                            LevelLogFacade.error(TAG, "update user fb info for name or avatar is null: " + task.getResult());
                            return UserInfoLet.updateUserInfo(task.getResult());
                        }
                        return Task.forResult((Boolean) null);
                    })
                    .continueWith(task -> {
                        LevelLogFacade.error(TAG, "update user fb info result: " + task.getResult());
                        return null;
                    });
        }

    }

    @Override
    public void onLinkdConnCookieChanged(int linkdType, final byte[] cookieFrom) {
        // ignore
    }

    @Override
    public void onLinkdConnStat(int status) {
        // Status 2 with the proxy enabled starts a non-forced guest registration, which is skipped
        // if this uid is already recorded as guest-registered.
        if (status == 2 && hasValidSession()) {
            registerGuest(false);
        }
    }

    private boolean hasValidSession() {
        try {
            IYYConfig eventService = YYGlobals.getEventService();
            return (eventService != null) && eventService.isProxyEnabled();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    @Override
    public void onUserStateChanged(int state, int prevState, UserStateInfo userStateInfo) {
        LevelLogFacade.debug(TAG, "onUserStateChanged, current: " + state + ","
                + "prev: " + prevState);
        // Only state 3 starts a guest registration; other states are just logged.
        if (state == 3) {
            registerGuest(false);
        }
    }

    private void registerGuest(boolean force) {
        SafeRunner.runWhenProtoReady(() -> doRegisterGuest(force));
    }

    private void doRegisterGuest(boolean force) {
        if (getCurrentUid() == 0) {
            LevelLogFacade.warn(TAG, "guest uid is 0");
            return;
        }

        if ((force || !isUidRegistered(true))) {
            if (!registering.compareAndSet(false, true)
                    && !force) {
                //已在上传，其他线程运行
                return;
            }

            //优先使用本地缓存的游客信息
            UserExtraInfo info = cachedGuestInfo.getSelfCachedInfo();
            // The cached guest identity is preferred, else a fresh random one is built; either way
            // its uid is set to the current uid.
            if (info == null) {
                info = buildGuestInfo();
            }
            info.uid = getCurrentUid();
            LevelLogFacade.error(TAG, "register guest info: " + info);
            final UserExtraInfo registerInfo = info;
            UserInfoLet.registerUserInfo(info)
                    .continueWithTask(task -> {
                        LevelLogFacade.error(TAG, "register guest info result: " + task.getResult());
                        registering.set(false);
                        // On success the cached guest identity is cleared before the user's own
                        // info is fetched, and the fetched copy is saved in the next step.
                        if (task.getResult() == Boolean.TRUE) {
                            saveRegisteredUid(true, registerInfo.uid);
                            //服务器注册成功，清除本地缓存
                            cachedGuestInfo.clearSelfInfo();
                            return UserInfoLet.getMyUserInfo();
                        }
                        return Task.forResult((UserExtraInfo) null);
                    })
                    .continueWithTask(task -> {
                        if (task.getResult() != null) {
                            LevelLogFacade.debug(TAG, "latest guest info: " + task.getResult());
                            return cachedGuestInfo.saveToCache2(task.getResult(), -1);
                        }
                        return Task.forResult(false);
                    })
                    .continueWith(task -> {
                        if (task.getResult() == Boolean.TRUE) {
                            BusProvider.getLocalBus().sendEvent("sg.bigo.chickfight.action.USER_INFO_REGISTERED", null);
                        }
                        return null;
                    });
        }
    }

    /**
     * A mismatch, including the case where no uid is recorded yet, is logged and reported as not
     * registered.
     */
    private boolean isUidRegistered(boolean isGuest) {
        int lastRegisterUid = isGuest ? AccountPrefs.getGuestRegisteredUid(AppState.getAppContext()) :
                AccountPrefs.getFbRegisteredUid(AppState.getAppContext());
        int currentUid = getCurrentUid();
        if (currentUid != lastRegisterUid) {
            LevelLogFacade.error(TAG, "last registered uid: " + lastRegisterUid
                    + ", current uid: " + currentUid);
        }
        return lastRegisterUid == currentUid;
    }

    private void saveRegisteredUid(boolean isGuest, int uid) {
        if (!isGuest) {
            AccountPrefs.saveFbRegisteredUid(AppState.getAppContext(), uid);
        } else {
            AccountPrefs.saveGuestRegisteredUid(AppState.getAppContext(), uid);
        }
    }

    private int getCurrentUid() {
        // The service code is preferred; when it is 0 the session uid is used, and if that is also
        // 0 callers skip registration.
        final int uid = YYServiceHelper.SafeServiceAccessor.getCodeSafe();
        return uid == 0 ? UserSession.getUid() : uid;
    }

    /**
     * True when uid matches either the stored guest uid or the stored FB registered uid.
     */
    public boolean isRegisteredUid(int uid) {
        return uid == AccountPrefs.getGuestRegisteredUid(AppState.getAppContext())
                || uid == AccountPrefs.getFbRegisteredUid(AppState.getAppContext());
    }


    private static final String TAG = "UserInfoRegistry";
    /**
     * Set once in the constructor from the repository singleton.
     */
    private UserInfoRepository cachedGuestInfo;

}
