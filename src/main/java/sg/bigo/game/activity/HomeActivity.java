/*
 * Runs the home screen: on creation it subscribes to broadcast events, creates the user-info and
 * friends components, sets the background and button touch handlers, requests permissions, reads a
 * room code from the intent, starts looping background music and dispatches any cached deep link.
 * Remote config is pulled once through pullCfg, triggered either by onYYCreate when the link is
 * already up or by onLinkdConnected, and that pull also observes pending game invites and opens
 * the game player for them. All four permission and rationale callbacks funnel into
 * tryShowGuideDialogAgainWhenShowing, which re-shows the guide dialog at most once. Music is
 * paused in onPause, replayed in onResume and released in onDestroy.
 */
package sg.bigo.game.activity;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.yy.hiidostatis.api.HiidoSDK;

import java.util.List;
import java.util.Locale;

import sg.bigo.chickfight.R;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.NumberParser;
import sg.bigo.common.ResourceUtils;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entcommon.eventbus.EventBus;
import sg.bigo.entframework.init.AppInitializeManager;
import sg.bigo.game.component.ComponentBusEvent;
import sg.bigo.game.component.FriendsComponent;
import sg.bigo.game.component.UserInfoComponent;
import sg.bigo.game.deeplink.DeepLinkManager;
import sg.bigo.game.deeplink.DeepLinkUtil;
import sg.bigo.game.dialog.CommonOptionDialog;
import sg.bigo.game.easypermissions.EasyPermissions;
import sg.bigo.game.easypermissions.PermissionRequest;
import sg.bigo.game.friend.repository.FriendProtocol;
import sg.bigo.game.gameplayer.GameInfo;
import sg.bigo.game.gameplayer.quickText.QuickTextUtil;
import sg.bigo.game.home.HomeGuideDialog;
import sg.bigo.game.invitingfriend.InvitingInfo;
import sg.bigo.game.invitingfriend.notify.GameInviteManager;
import sg.bigo.game.invitingfriend.model.InvitingViewModel;
import sg.bigo.game.location.LocationProxy;
import sg.bigo.game.match.request.MatchSync;
import sg.bigo.game.navigation.AppNavigator;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.game.profile.userinfo.ClientInfoManager;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.report.LaunchReporter;
import sg.bigo.game.share.ShareInviteDialog;
import sg.bigo.game.share.ShareLauncher;
import sg.bigo.game.sound.SoundManager;
import sg.bigo.game.stats.ClickStatReporter;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.CountryCodeResolver;
import sg.bigo.game.utils.DialogFactory;
import sg.bigo.game.utils.ShareUtils;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.utils.lifecycle.LifecycleTaskObserver;
import sg.bigo.log.LevelLogFacade;

public class HomeActivity extends AppBaseActivity implements EventBus.Subscriber,
        EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private static final String TAG = "HomeActivity";

    /**
     * Intent extra key read by getIntentData to fill mRoomCode.
     */
    public static final String JOIN_GAME_ROOM_CODE = "join_game";
    // 是否发送过尝试获取配置
    private boolean mPullCfg = false;
    // 邀请上线数据
    private InvitingViewModel mInvitingViewModel;
    // Link是否已连接
    private volatile boolean mLinkdConnected = false;
    // 基础权限一次性申请的请求码
    private static final int REQ_CODE_BASE_PERMISSION = 101;
    // 新手引导对话框
    private HomeGuideDialog mHomeGuideDialog;

    /**
     * Filled from the launching intent; shareJoinGameRoom acts on it only when it is exactly six
     * characters long.
     */
    private String mRoomCode;

    /**
     * One listener instance is shared by the three home buttons wired in initView.
     */
    private ButtonTouchListener buttonTouchListener = new HomeClickListener(this, true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        // Subscribed here and unsubscribed in onDestroy, so onBusEvent receives broadcasts for the
        // whole life of the activity.
        registerBusEvent();

        new UserInfoComponent(this).create();
        new FriendsComponent(this).create();

        initView();
        initLocation();

        // On a first start this also creates and shows the guide dialog, so isShowingGuideDialog
        // can be true right after onCreate.
        initBasePermissions();

        // Assigned before any config pull can use it; pullGameInviteStatus logs and returns early
        // if it is still null.
        mInvitingViewModel = ViewModelProviders.of(this).get(InvitingViewModel.class);

        getIntentData(getIntent());

        SoundManager.getInstance().init();
        // The same call is repeated in onResume, which restarts the track after onPause paused it.
        SoundManager.getInstance().playSound("1bg_music.aac", 1, 2, -1);

        // Checked again when a deferred-link broadcast reaches onBusEvent.
        checkDeepLink();
    }

    @Override
    protected void onYYCreate() {
        LevelLogFacade.info(TAG, "onYYCreate");
        super.onYYCreate();

        // 此时若Linkd已连接则直接拉取配置
        if (isLinkdConnected()) {
            // pullCfg is guarded by mPullCfg, so if onLinkdConnected also fires, only the first of
            // the two calls does the work.
            pullCfg();
        }

        ClientInfoManager.Ins.checkAndUpload(false);
    }

    @Override
    public void onLinkdConnected() {
        LevelLogFacade.info(TAG, "onLinkdConnected");
        super.onLinkdConnected();

        // Same guarded call as in onYYCreate; whichever path arrives first pulls the config.
        pullCfg();
    }

    public boolean isShowingGuideDialog() {
        // False when no guide dialog was ever created, which is the case on every start except the
        // one where the guide was shown.
        return mHomeGuideDialog != null && (mHomeGuideDialog.isAdded() || mHomeGuideDialog.isShow());
    }

    /**
     * 预开始游戏
     */
    final void preStartGame(boolean oneVsOne) {
        // Option index 0 (single) starts without friends and any other index starts with friends,
        // e.g. choosing friends gives which = 1 and isWithFriend = true.
        CommonOptionDialog.builder().setTitle(
                oneVsOne ? R.string.one_vs_one_play : R.string.two_vs_two_play)
                .setOptions(new int[]{R.string.single, R.string.friends})
                .setCallback(which -> {
                    InvitingInfo invitingInfo = new InvitingInfo();
                    invitingInfo.isWithFriend = which != 0; // 与朋友对战
                    GameInfo gameInfo = new GameInfo(oneVsOne);
                    // gameFrom 1 and the matching first argument to reportEnterGame mark entries
                    // from this dialog, while the invite path in pullGameInviteStatus uses 0.
                    invitingInfo.gameFrom = 1;
                    // 入场游戏上报
                    ClickStatReporter.reportEnterGame(1, gameInfo.gameType);
                    AppNavigator.openGamePlayer(HomeActivity.this, gameInfo, invitingInfo);
                })
                .show(getSupportFragmentManager(), "commonOptionDialog");
    }

    /**
     * 吊起系统分享
     */
    final void popupSysShareDialog() {
        ShareLauncher shareLauncher = new ShareLauncher.Builder(this)
                .setText(ShareUtils.getShareContent())
                .build();
        shareLauncher.share();
    }

    private void initView() {
        // The root view draws its own background below, so the window background is removed.
        getWindow().setBackgroundDrawable(null);

        ViewGroup rootView = (ViewGroup) findViewById(R.id.root);
        if (rootView != null) {
            // The preloaded image is used once and then cleared at the end of this block, so a
            // later initView call, such as from onLocaleChanged, falls back to the bg_home
            // drawable.
            Bitmap bgBitmap = AppInitializeManager.getInstance().getHomeImage();
            if (bgBitmap != null) {
                rootView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
            } else {
                // 绘制背景
                rootView.setBackgroundResource(R.drawable.bg_home);
            }
            AppInitializeManager.getInstance().clearHomeImage();
        }

        // Listeners are set again each time initView runs, because onLocaleChanged re-inflates the
        // layout and creates new views.
        findViewById(R.id.one_and_one_play).setOnTouchListener(buttonTouchListener);
        findViewById(R.id.two_and_two_play).setOnTouchListener(buttonTouchListener);
        findViewById(R.id.iv_home_share).setOnTouchListener(buttonTouchListener);
    }

    private void pullCfg() {
        if (!mPullCfg) {
            // The flag is set before the work starts, so a second call from onYYCreate or
            // onLinkdConnected skips the whole block.
            mPullCfg = true;

            // 主动定位一次
            LocationProxy.INSTANCE.updateLocation();

            // 拉取快捷语相关配置
            QuickTextUtil.preloadQuickTexts();
            QuickTextUtil.pullQuickEmotions();
            // Registers the invite observer and starts the invite fetch.
            pullGameInviteStatus();
        }
    }

    /**
     * 注册并监听广播
     */
    private void registerBusEvent() {
        BusProvider.getBroadcastBus().subscribe(this, "android.location.PROVIDERS_CHANGED",
                "sg.bigo.chickfight.action.LOGOUT_SUCCESS");
    }

    private void initLocation() {
        LocationProxy.INSTANCE.registerApp(this);
    }

    private void initBasePermissions() {
        // 首次启动时额外申请录音权限，并展示新手引导
        if (AppPrefs.getSharedPreferences().consumeFirstStart()) {
            if (!EasyPermissions.hasPermissions(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.RECORD_AUDIO)) {
                EasyPermissions.requestPermissions(new PermissionRequest.Builder(this,
                        REQ_CODE_BASE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.RECORD_AUDIO).build());
            }

            showGuideDialog();
        } else {
            // 检查存储和定位权限
            if (!EasyPermissions.hasPermissions(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Uses the same request code as the first-start request, so onPermissionsGranted
                // handles both cases the same way.
                EasyPermissions.requestPermissions(new PermissionRequest.Builder(this,
                        REQ_CODE_BASE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION).build());
            }
        }
    }

    private void showGuideDialog() {
        LevelLogFacade.info(TAG, "(showGuideDialog): start show");
        // A new dialog replaces the field each time, so isShowingGuideDialog and the re-show logic
        // always check the latest one.
        mHomeGuideDialog = new HomeGuideDialog();
        mHomeGuideDialog.show(getSupportFragmentManager(), "home_guide_dialog");
    }

    /**
     * 权限申请结束后，若引导框正在显示则重新展示一次，仅执行一次。
     */
    private void tryShowGuideDialogAgainWhenShowing() {
        // The first permission or rationale callback consumes the flag even when the dialog is not
        // showing, so every later callback does nothing.
        if (!isTryShownWhenPermissionEnd) {
            isTryShownWhenPermissionEnd = true;
            if (mHomeGuideDialog != null && mHomeGuideDialog.isShow()) {
                // Dismissed before showGuideDialog so that the old and new dialogs are never shown
                // together.
                mHomeGuideDialog.dismiss();
                showGuideDialog();
            }
        }
    }

    /**
     * Set by the first call to tryShowGuideDialogAgainWhenShowing and never reset.
     */
    private boolean isTryShownWhenPermissionEnd = false;

    @Override
    public void onRationaleAccepted(int requestCode) {
        LevelLogFacade.info(TAG,
                Strings.format("onRationaleAccepted[requestCode=%d]",
                requestCode));
        tryShowGuideDialogAgainWhenShowing();
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        LevelLogFacade.info(TAG,
                Strings.format("onRationaleDenied[requestCode=%d]",
                requestCode));
        tryShowGuideDialogAgainWhenShowing();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LevelLogFacade.info(TAG, "onNewIntent() called with: intent = [" + intent + "]");

        // setIntent makes later getIntent calls return this intent; inviter handling runs only for
        // intents delivered here, not for the one handled in onCreate.
        setIntent(intent);
        handleNewIntent(intent);
    }

    private void handleNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // The inviter id is an int extra; its user info is fetched asynchronously and the invite
        // dialog is shown on the UI thread only when the fetch succeeds.
        if (bundle != null && bundle.containsKey("inviter_uid")) {
            int shortId = bundle.getInt("inviter_uid");
            FriendProtocol.getUserInfoByShortId(shortId)
                    .onSuccess(task -> {
                        ShareInviteDialog.newInstance(task.getResult()).show(getSupportFragmentManager(), "");
                        return null;
                    }, bolts.Task.UI_THREAD_EXECUTOR);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.getInstance().pause("1bg_music.aac");
    }

    @Override
    protected void onResume() {
        super.onResume();

        SoundManager.getInstance().playSound("1bg_music.aac", 1, 2, -1);

        // 刷新用户资料
        getPostComponentBus().post(ComponentBusEvent.EVENT_REFRESH_USER_PROFILE, null);
    }

    @Override
    protected void onDestroy() {
        // Pending handler callbacks are dropped before the superclass teardown so none of them run
        // on a destroyed activity.
        mUIHandler.removeCallbacksAndMessages(null);

        BusProvider.getBroadcastBus().unsubscribe(this);
        super.onDestroy();

        LaunchReporter.reportStayTime();

        // 释放音效
        SoundManager.getInstance().release();
    }

    @Override
    protected String tag() {
        return TAG;
    }

    private void getIntentData(Intent intent) {
        if (intent != null) {
            mRoomCode = intent.getStringExtra(JOIN_GAME_ROOM_CODE);

            // 未选择性别时不处理房间码
            if(UserPrefs.getSharedPreferences().getSex() >= 0) {
                shareJoinGameRoom();
            }
        }
    }

    private void shareJoinGameRoom() {
        // For example "123456" is parsed and logged as 123456, while "12345" or a null code is
        // skipped.
        if (!TextUtils.isEmpty(mRoomCode) && mRoomCode.length() == 6) {
            int roomCode = NumberParser.parseInt(mRoomCode);
            LevelLogFacade.debug(TAG, "roomCode=" + roomCode);
        }
    }

    /**
     * pullGameInviteStatus检查邀请上线
     */
    private void pullGameInviteStatus() {
        // Guards the observer registration below when the ViewModel has not been created.
        if (mInvitingViewModel == null) {
            LevelLogFacade.info(TAG, "pullGameInviteStatus[mViewModel is null]");
            return;
        }

        LevelLogFacade.debug(TAG, "(pullGameInviteStatus): start");
        // The observer is registered before fetchInvitingFriend is called, so it receives that
        // fetch's result. pullCfg runs this at most once, so only one observer is added.
        mInvitingViewModel.getInviteResult().observe(this, result -> {
            // Null results or results with no invitees are ignored silently; a resCode other than
            // 200 is logged and ignored.
            if (result == null || CollectionUtils.isEmpty(result.invitees)) {
                return;
            }

            if (result.resCode != 200) {
                LevelLogFacade.info(TAG,
                        Strings.format("pullGameInviteStatus[resCode=%d]", result.resCode));
                return;
            }

            GameInviteManager gameInviteManager = GameInviteManager.getInstance();
            gameInviteManager.fetchInviteStatus(result).onSuccess(
                    new LifecycleTaskObserver<GameInviteManager.GameInviteStatus>(this) {
                @Override
                public void onSuccess(GameInviteManager.GameInviteStatus status) {
                    InvitingInfo invitingInfo = new InvitingInfo();
                    invitingInfo.isWithFriend = true;
                    invitingInfo.inviteId = status.inviteId;
                    invitingInfo.myRole = status.role;
                    invitingInfo.invitingFriendBeans = status.friends;
                    // gameFrom 0 marks entry from an invite, unlike the 1 used by preStartGame.
                    invitingInfo.gameFrom = 0;
                    // 入场游戏上报
                    ClickStatReporter.reportEnterGame(0, result.friendCount);
                    LevelLogFacade.info(TAG, "pullGameInviteStatus[go GamePlayerActivity]" + invitingInfo);
                    AppNavigator.openGamePlayer(HomeActivity.this,
                            new GameInfo(result.friendCount == 1), invitingInfo);
                }

                @Override
                public void onError(Throwable e) {
                }
            }, bolts.Task.UI_THREAD_EXECUTOR);
        });
        mInvitingViewModel.fetchInvitingFriend();
    }

    /**
     * Link连接成功后仅调用一次。
     */
    private synchronized void doSyncRemoteDataOnce() {
        LevelLogFacade.debug(TAG, "doSyncRemoteDataOnce");
    }

    @Override
    public void onLinkdConnStat(final int stat) {
        super.onLinkdConnStat(stat);
        // The body runs on a worker thread, which is why mLinkdConnected is volatile.
        TaskExecutor.getInstance().execute(TaskType.WORK, () -> {
            // Nothing is synced once the activity is finishing or the service is not bound.
            if (YYGlobals.isBound() && !isFinishedOrFinishing()) {
                // 只有建连成功时的数据同步才会真正被执行，且仅执行一次
                if (stat == 2 && !mLinkdConnected) {
                    mLinkdConnected = true;

                    doSyncRemoteDataOnce();
                }
            }

            // Runs on every connection-state callback for non-anonymous users, whatever the
            // outcome of the bound check above.
            if (!UserSession.isAnonymous()) {
                HiidoSDK.getInstance().reportLogin(UserSession.getUid());
            }
        });
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> permissions) {
        LevelLogFacade.info(TAG, Strings.format("onPermissionsGranted[requestCode=%d, " +
                        "permsSize=%d]", requestCode, permissions.size()));
        // The list holds only the granted permissions, so the location refresh happens only when
        // fine location is among them.
        switch (requestCode) {
            case REQ_CODE_BASE_PERMISSION: {
                // 获得定位权限后更新定位
                if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    LevelLogFacade.info("tag_location", "onPermissionsGranted[location permission granted]");
                    LocationProxy.INSTANCE.updateLocation();
                }
                break;
            }
        }
        // Runs for every request code, so any permission result can trigger the one-time guide
        // re-show.
        tryShowGuideDialogAgainWhenShowing();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LevelLogFacade.info(TAG, Strings.format("onPermissionsDenied[requestCode=%d, " +
                "permsSize=%d]", requestCode, perms.size()));
        tryShowGuideDialogAgainWhenShowing();
    }

    public void showAvatarBannedDialog() {
        DialogFactory.createDialog(ResourceUtils.getString(R.string.avatar_banned_tips))
                .show(getSupportFragmentManager(), "dialog_user_avatar_banned_tips");
    }

    @Override
    public void onBusEvent(String type, @Nullable Bundle args) {
        // The superclass handles the event only while in the foreground; the switch below runs
        // either way.
        if (isForeground()) {
            super.onBusEvent(type, args);
        }

        switch (type) {
            case "android.location.PROVIDERS_CHANGED":
                // Refreshes location only if location services are enabled and the permission is
                // held.
                onGpsStatusChanged(this);
                break;
            case "sg.bigo.chickfight.action.ACTION_APPSFLYER_DEFERRED_LINK":
                checkDeepLink();
                break;
            case "sg.bigo.chickfight.action.LOGOUT_SUCCESS":
                LevelLogFacade.info(TAG,
                        "onBusEvent() called with: event = [" + type + "], extras = [" + args + "]");
                break;
        }
    }

    private void checkDeepLink() {
        String link = DeepLinkUtil.takeCachedLink();
        if (!TextUtils.isEmpty(link)) {
            LevelLogFacade.debug(TAG, "check deeplink:" + link);
            DeepLinkManager.dispatchLink(this, link);
        } else {
            LevelLogFacade.debug(TAG, "check deeplink:null");
        }
    }

    private void onGpsStatusChanged(Context context) {
        LevelLogFacade.info(TAG, "onGpsStatusChanged()");
        if (context != null && CountryCodeResolver.isLocationEnabled(context)
                && CountryCodeResolver.hasLocationPermission(context)) {
            LocationProxy.INSTANCE.updateLocation();
        }
    }

    @Override
    public void onLocaleChanged(Locale newLocale) {
        super.onLocaleChanged(newLocale);
        LevelLogFacade.info(TAG,
                "onLocaleChanged() called with: newLocale = [" + newLocale + "]");
        // The layout is re-inflated so its strings resolve in the new locale; initView then
        // rebinds the touch listeners and sets the background again.
        setContentView(R.layout.activity_home);
        initView();

        // preload/render the texts
        QuickTextUtil.preloadQuickTexts();
        MatchSync.sync();
    }

    @Override
    protected void onAllReadyCallOnce() {
        super.onAllReadyCallOnce();
        // 所有准备工作都完成后再定位一次
        LocationProxy.INSTANCE.updateLocation();
    }

}
