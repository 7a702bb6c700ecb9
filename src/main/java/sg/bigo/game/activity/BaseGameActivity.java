/*
 * Hosts a game screen: reads the game settings from the launching intent, builds the top bar and
 * four corner containers for player panels, and drives voice chat through RoomController. onCreate
 * parses the intent, builds the views with a loading dialog showing, runs the initData and
 * attachLifecycleComponents hooks, then may turn on the mic on the first game. onPostCreate starts
 * VenusProxy with this activity as host and listener. Its init callback closes the loading dialog,
 * and its data callback turns event codes into sounds or guide reports. Subclasses supply
 * initPanels and place panels with addUserPanel. Panels given a player id are kept in
 * mPlayerUserPanels, and engine data goes out through sendDataToRender.
 */
package sg.bigo.game.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppState;
import sg.bigo.core.mvp.presenter.BasePresenter;
import sg.bigo.entcommon.eventbus.LocalBus;
import sg.bigo.game.easypermissions.AppSettingsDialog;
import sg.bigo.game.easypermissions.EasyPermissions;
import sg.bigo.game.easypermissions.PermissionRequest;
import sg.bigo.game.gameplayer.GameInfo;
import sg.bigo.game.gameplayer.bean.GameUserBean;
import sg.bigo.game.gameplayer.debug.DebugInfoPanel;
import sg.bigo.game.gameplayer.mode.RoomInfoRepository;
import sg.bigo.game.gameplayer.quickText.QuickTextComponent;
import sg.bigo.game.gameplayer.helper.GameEventReport;
import sg.bigo.game.gameplayer.helper.GameJsonBuilder;
import sg.bigo.game.gameplayer.views.UserPanel;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.room.RoomController;
import sg.bigo.game.sound.SoundManager;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.common.LoadingDialog;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.game.utils.DisplayUtils;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.utils.gson.GsonUtil;
import sg.bigo.game.venus.VenusManager;
import sg.bigo.game.venus2.VenusProxy;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;

/**
 * Subclasses must implement initPanels and may override initIntent, initSpecificView, initData,
 * attachLifecycleComponents and onBackClick; overrides of the CallSuper lifecycle methods must
 * still reach these base versions.
 */
public abstract class BaseGameActivity<T extends BasePresenter> extends AppBaseActivity implements VenusProxy.VenusListener, VenusProxy.VenusGameHost {
    private static final String TAG = "ludo_gaming";
    public static final String INTENT_GAME_INFO = "intent_game_info";
    /**
     * Request code sent with the audio permission request and matched in
     * onRequestPermissionsResult; both places must use this same value.
     */
    private static final int REQ_CODE_OPEN_MIC = 0x3e9;
    protected TextView mTvWeakNotice;
    /**
     * Starts as an empty GameInfo so its fields can be read even when the intent carries none;
     * initIntent replaces it when one is present.
     */
    protected GameInfo mGameInfo = new GameInfo();
    /**
     * Keyed by player id and filled only through setUserPanel.
     */
    protected SparseArray<UserPanel> mPlayerUserPanels = new SparseArray<>();
    protected QuickTextComponent mQuickTextComponent;
    SVGAImageView mGameStartIV;
    private ImageView mBackIV;
    private ImageView mSpeakerIV;
    private ImageView mMicIV;
    private LoadingDialog mGameResLoadingDialog;
    /**
     * Set just before asking for the audio permission: true when the permission was missing at
     * request time. The result handler uses it to tell a fresh denial from a permanent one.
     */
    private boolean mShowRationale;
    private DebugInfoPanel mDebugInfoPanel;
    /**
     * One listener instance shared by the back, speaker and mic icons in the top bar.
     */
    ButtonTouchListener onButtonClickListener = new GameControlClickListener(BaseGameActivity.this, true, true);

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display from sleeping while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_game);
        // Order matters: initIntent fills mGameInfo, and the panel layout in initView and the
        // component in attachLifecycleComponents both read its gameType.
        initIntent(getIntent());
        initView();
        initData();
        attachLifecycleComponents();

        if (!BuildModeFlags.isDebugMode()) {
            mDebugInfoPanel = (DebugInfoPanel) new DebugInfoPanel(this).attach();
        }

        // Runs after initView so the mic icon already exists when openMic updates it.
        tryOpenMicForUser();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Started only after onCreate, since this activity is passed in as the game host and
        // getGameView returns a view that exists only after setContentView.
        VenusProxy.start(this, this, this);
    }

    @Override
    public TextureView getGameView() {
        return findViewById(R.id.sv_game);
    }

    @Override
    public String getInitConfigData() {
        // No initial config is handed over by default; subclasses may override.
        return null;
    }

    private void tryOpenMicForUser() {
        // The first-game flag is cleared even when the permission is missing, so the mic is turned
        // on automatically once at most, never on later entries.
        if (AppPrefs.getSharedPreferences().isFirstGame()) {
            // 仅首次进入游戏，自动连麦
            if (EasyPermissions.hasPermissions(AppState.getAppContext(), Manifest.permission.RECORD_AUDIO)) {
                openMic();
            }
            AppPrefs.getSharedPreferences().setFirstGame(false);
        }
    }

    @Override
    public void onVenusInitFinish(boolean success, String msg) {
        // Closes the loading dialog from initView whether init succeeded or not; the flag and
        // message are not used here.
        dismissGameResLoading();
    }

    @Override
    public void onVenusData(int type, String jsonArray) {
        Log.d(TAG, "onVenusData code=" + type + ",json=" + jsonArray);
        // Each type code leads to a fixed sound or report; unknown codes are ignored.
        switch (type) {
            case 1000:
                SoundManager.getInstance().play("1button.aac");
                break;
            case 1001:
                SoundManager.getInstance().play("1fold.aac");
                break;
            case 1002:
                // Sizes map to clips in reverse order: size 1 plays call04, size 4 plays call01.
                // Any size outside 1 to 4 plays nothing.
                int chickSize = getChickenSize(jsonArray);
                if (chickSize == 1) {
                    SoundManager.getInstance().play("1call04.aac");
                } else if (chickSize == 2) {
                    SoundManager.getInstance().play("1call03.aac");
                } else if (chickSize == 3) {
                    SoundManager.getInstance().play("1call02.aac");
                } else if (chickSize == 4) {
                    SoundManager.getInstance().play("1call01.aac");
                }
                break;
            case 1003:
                // Same reverse mapping with the collision clips, so size 3 plays collision02.
                int chickenSize = getChickenSize(jsonArray);
                if (chickenSize == 1) {
                    SoundManager.getInstance().play("1collision04.aac");
                } else if (chickenSize == 2) {
                    SoundManager.getInstance().play("1collision03.aac");
                } else if (chickenSize == 3) {
                    SoundManager.getInstance().play("1collision02.aac");
                } else if (chickenSize == 4) {
                    SoundManager.getInstance().play("1collision01.aac");
                }
                break;
            case 1004:
                int player = getPlayer(jsonArray);
                // Player 0, which is also what getPlayer returns when the JSON parses to null,
                // plays deduction1; every other value plays deduction2.
                if (player == 0) {
                    SoundManager.getInstance().play("1deduction1.aac");
                } else {
                    SoundManager.getInstance().play("1deduction2.aac");
                }
                break;
            case 1005:
                SoundManager.getInstance().play("1great.aac");
                break;
            case 102:
                GameEventReport.reportGuideShown(2);
                break;
            case 103:
                GameEventReport.reportGuideShown(3);
                break;
            default:
                break;
        }
    }

    private int getChickenSize(String jsonArray) {
        // Parses the payload as a string-to-integer map; a null parse result falls back to size 1.
        Map<String, Integer> map = GsonUtil.fromJson(jsonArray, new BaseGameMapTypeToken(this).getType());
        return map != null ? map.get("chickenSize") : 1;
    }

    private int getPlayer(String jsonArray) {
        Map<String, Integer> map = GsonUtil.fromJson(jsonArray, new BaseGameMapTypeTokenAlt(this).getType());
        return map != null ? map.get("player") : 0;
    }

    protected void initIntent(Intent intent) {
        // Without the extra the default GameInfo stays, and the repository binding that follows
        // uses its default values.
        GameInfo gameInfo = intent.getParcelableExtra(INTENT_GAME_INFO);
        if (gameInfo != null) {
            mGameInfo = gameInfo;
        }

        // 房间基本信息
        RoomInfoRepository.bindActivity(this).setRoomId(mGameInfo.intentRoomId)
                .setGameMode(mGameInfo.gameVsType)
                .setMyRole(mGameInfo.gamePlayerCount)
                .setRoomCapacity(mGameInfo.gameType);
    }

    private void initView() {
        // Shown before any view is built and kept up until onVenusInitFinish dismisses it.
        showGameResLoading();
        initTopBar();
        // initPanels runs last so the top bar and the shared views already exist when subclasses
        // add panels.
        initSpecificView();
        initPanels();
    }

    private void initTopBar() {
        // top bar views
        ConstraintLayout clTopBar = findViewById(R.id.cl_game_topbar);
        mBackIV = clTopBar.findViewById(R.id.iv_back);
        mSpeakerIV = clTopBar.findViewById(R.id.iv_speaker);
        mMicIV = clTopBar.findViewById(R.id.iv_mic);

        mBackIV.setOnTouchListener(onButtonClickListener);
        mSpeakerIV.setOnTouchListener(onButtonClickListener);
        // The starting icon follows RoomController's speaker state; clickSpeaker swaps it on each
        // toggle.
        mSpeakerIV.setImageResource(RoomController.getInstance().isSpeakerOn() ? R.drawable.ic_speaker_off : R.drawable.ic_speaker_on);
        mMicIV.setOnTouchListener(onButtonClickListener);
    }

    protected void initSpecificView() {
        mGameStartIV = findViewById(R.id.iv_game_start);

        //网断
        mTvWeakNotice = findViewById(R.id.tv_game_weak_net);
        // The weak-network notice takes neither focus nor clicks, so it does not consume input.
        mTvWeakNotice.setFocusable(false);
        mTvWeakNotice.setClickable(false);
    }

    protected abstract void initPanels();

    protected void initData() {
    }

    protected void attachLifecycleComponents() {
        mQuickTextComponent = (QuickTextComponent) new QuickTextComponent(
                this,
                mGameInfo.gameType
        ).attach();

        mQuickTextComponent.attach();
    }

    @CallSuper
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogFacade.debug(TAG, "will save state in BaseGameActivity.onSaveInstanceState");
        outState.putBoolean("need_init_venus", true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // tryOpenMicForUser clears the first-game flag during onCreate, before onStart, so this
        // sync also runs on the first start. The icon follows the boolean that syncMicState
        // returns.
        if (!AppPrefs.getSharedPreferences().isFirstGame()) {
            // 更新连麦状态
            if (RoomController.getInstance().syncMicState()) {
                mMicIV.setImageResource(R.drawable.ic_mic_on);
            } else {
                mMicIV.setImageResource(R.drawable.ic_mic_off);
            }
        }
    }

    @CallSuper
    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
    }

    @CallSuper
    @Override
    public void finish() {
        super.finish();
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Runs after super.onDestroy; clearAll true removes every child of the four containers,
        // not only UserPanels.
        clearUserPanels(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
        switch (requestCode) {
            case REQ_CODE_OPEN_MIC:
                // Only the first result is checked; it belongs to RECORD_AUDIO, the first
                // permission in the request built by requestRecordAudioPermission.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openMic();
                } else {
                    // 已拒绝，不再提示，引导用户至应用详情设置权限
                    if (mShowRationale && !ActivityCompat.shouldShowRequestPermissionRationale(BaseGameActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        new AppSettingsDialog.Builder(this).setRationaleMessage(R.string.sound_permission_rationale_ask_again).build().show();
                    }
                }
                break;
        }
    }

    private void showGameResLoading() {
        // One dialog instance is reused across calls.
        if (mGameResLoadingDialog == null) {
            mGameResLoadingDialog = new LoadingDialog();
        }
        mGameResLoadingDialog.show(getSupportFragmentManager());
    }

    private void dismissGameResLoading() {
        // Checking isShow turns a dismiss with nothing showing, or a repeated init callback, into
        // a no-op.
        if (mGameResLoadingDialog != null && mGameResLoadingDialog.isShow()) {
            mGameResLoadingDialog.dismiss();
        }
    }

    public void setGameUserInfo(String userInfo) {
        // The panel exists only when onCreate attached it; otherwise the info is dropped.
        if (mDebugInfoPanel != null) {
            mDebugInfoPanel.setExtraDebugInfo(userInfo);
        }
    }

    protected void onBackClick() {
    }

    /**
     * Returns the new speaker state: true when this call turned the speaker on.
     */
    protected boolean clickSpeaker() {
        boolean isSpeakerLastOn;
        if (RoomController.getInstance().isSpeakerOn()) {
            RoomController.getInstance().disableSpeaker();
            mSpeakerIV.setImageResource(R.drawable.ic_speaker_on);
            isSpeakerLastOn = false;
        } else {
            RoomController.getInstance().enableSpeaker();
            mSpeakerIV.setImageResource(R.drawable.ic_speaker_off);
            isSpeakerLastOn = true;
        }
        return isSpeakerLastOn;
    }

    protected boolean clickMic() {
        // Returns true whenever the mic was off, even when only a permission request was started;
        // in that case the mic is turned on later, in onRequestPermissionsResult, if the
        // permission is granted.
        boolean isMicOpening = false;
        if (RoomController.getInstance().isMicEnabled()) {
            closeMic();
        } else {
            if (EasyPermissions.hasPermissions(AppState.getAppContext(), Manifest.permission.RECORD_AUDIO)) {
                openMic();
            } else {
                requestRecordAudioPermission();
            }
            isMicOpening = true;
        }
        return isMicOpening;
    }

    private void closeMic() {
        RoomController.getInstance().disableMic();
        mMicIV.setImageResource(R.drawable.ic_mic_off);
        // openMic and closeMic send the same music-setting action with no payload, so the event
        // itself does not carry the mic state.
        LocalBus.getInstance().sendEvent("sg.bigo.chickfight.action.ACTION_SETTING_MUSIC", null);
    }

    private void openMic() {
        RoomController.getInstance().enableMic();
        mMicIV.setImageResource(R.drawable.ic_mic_on);
        LocalBus.getInstance().sendEvent("sg.bigo.chickfight.action.ACTION_SETTING_MUSIC", null);
    }

    private void requestRecordAudioPermission() {
        Log.d(TAG, "requestRecordAudioPermission() called");
        // Captured before the request so onRequestPermissionsResult can tell a fresh request from
        // a permanent denial.
        mShowRationale = !EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO);
        // READ_PHONE_STATE is asked for along with RECORD_AUDIO, but the result handler checks
        // only the first grant.
        PermissionRequest request = new PermissionRequest.Builder(this,
                REQ_CODE_OPEN_MIC,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE)
                .build();
        EasyPermissions.requestPermissions(request);
    }

    public void gameStartAnim() {
        // The parsed result goes to GameStartAnimCallback, which is built around this activity.
        new SVGAParser(this).parse("game_start.svga", new GameStartAnimCallback(this));
    }

    protected void addUserPanel(@NonNull UserPanel panel, int location) {
        // Panels added without a player id are placed but not tracked in mPlayerUserPanels.
        this.addUserPanel(panel, location, 0);
    }

    protected void addUserPanel(@NonNull UserPanel panel, int location, int playerId) {
        // Locations 0 to 3 are left-top, right-top, left-bottom and right-bottom. Any other value
        // adds no view, yet the panel still receives the location and callback below.
        switch (location) {
            case 0:
                addUserPanelLeftTop(panel);
                break;
            case 1:
                addUserPanelRightTop(panel);
                break;
            case 2:
                addUserPanelLeftBottom(panel);
                break;
            case 3:
                addUserPanelRightBottom(panel);
                break;
            default:
                break;
        }

        panel.setLocation(location);
        panel.setInitCallback(new GameUserPanelListener(this));
        // Only positive ids are tracked, so player id 0 never enters mPlayerUserPanels.
        if (playerId > 0) {
            setUserPanel(playerId, panel);
        }
    }

    protected void jniOperateGameUserRefresh(GameUserBean gameUserBean) {
        if (gameUserBean != null) {
            List<GameUserBean> gameUserBeans = new ArrayList<>();
            gameUserBeans.add(gameUserBean);
            // The single bean is wrapped in a list because the builder takes a list.
            String operateJson = GameJsonBuilder.buildUserRefreshJson(gameUserBeans, mGameInfo.gameType);
            if (!BuildModeFlags.debugMode) {
                LevelLogFacade.debug(
                        TAG,
                        Strings.format("jniOperateGameUserRefresh[operateJson=%s]", new Object[]{operateJson})
                );
            }
            // Dropped if the activity is finishing or in the background; see sendDataToRender.
            sendDataToRender(operateJson);
        }
    }

    protected void setUserPanel(int playerId, @NonNull UserPanel panel) {
        // The panel keeps the id as a byte while the map key keeps the full int, so the two match
        // only for ids from 1 to 127.
        panel.setPlayerId((byte) playerId);
        mPlayerUserPanels.put(playerId, panel);
    }

    private void addUserPanelLeftTop(@NonNull UserPanel panel) {
        ViewGroup llInner = findViewById(R.id.left_top_user_panel_container);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inserted at index 0, ahead of any existing children, so it is drawn beneath them.
        llInner.addView(panel, 0, layoutParams);
    }

    private void addUserPanelRightTop(@NonNull UserPanel panel) {
        ViewGroup llInner = findViewById(R.id.right_top_user_panel_container);
        // For gameType 1 the container itself becomes 60dp square and is moved by its margins
        // before the panel is added; other types keep the layout's own params.
        if (mGameInfo.gameType == 1) {
            ConstraintLayout.LayoutParams containerLayoutParams = (ConstraintLayout.LayoutParams) llInner.getLayoutParams();
            containerLayoutParams.bottomMargin = DisplayUtils.dpToPx(this, 180);
            containerLayoutParams.rightMargin = DisplayUtils.dpToPx(this, 44);
            containerLayoutParams.width = DisplayUtils.dpToPx(this, 60);
            containerLayoutParams.height = DisplayUtils.dpToPx(this, 60);
            llInner.setLayoutParams(containerLayoutParams);
        }
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llInner.addView(panel, 0, layoutParams);
    }

    private void addUserPanelLeftBottom(@NonNull UserPanel panel) {
        ViewGroup llInner = findViewById(R.id.left_bottom_user_panel_container);
        // Same gameType 1 resizing as the right-top container, positioned by top and left margins
        // instead.
        if (mGameInfo.gameType == 1) {
            ConstraintLayout.LayoutParams containerLayoutParams = (ConstraintLayout.LayoutParams) llInner.getLayoutParams();
            containerLayoutParams.topMargin = DisplayUtils.dpToPx(this, 174);
            containerLayoutParams.leftMargin = DisplayUtils.dpToPx(this, 46);
            containerLayoutParams.width = DisplayUtils.dpToPx(this, 60);
            containerLayoutParams.height = DisplayUtils.dpToPx(this, 60);
            llInner.setLayoutParams(containerLayoutParams);
        }
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llInner.addView(panel, 0, layoutParams);
    }

    private void addUserPanelRightBottom(@NonNull UserPanel panel) {
        ViewGroup llInner = findViewById(R.id.right_bottom_user_panel_container);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llInner.addView(panel, 0, layoutParams);
    }

    /**
     * Exceptions thrown while clearing, such as a container missing from the layout, are logged
     * and not rethrown.
     */
    protected void clearUserPanels(boolean clearAll) {
        try {
            removeChildrenView(findViewById(R.id.left_top_user_panel_container), clearAll);
            removeChildrenView(findViewById(R.id.right_top_user_panel_container), clearAll);
            removeChildrenView(findViewById(R.id.left_bottom_user_panel_container), clearAll);
            removeChildrenView(findViewById(R.id.right_bottom_user_panel_container), clearAll);
        } catch (Exception e) {
            Log.e(TAG, "clear user panels e:" + e.getLocalizedMessage());
        }
    }

    private void removeChildrenView(ViewGroup containerRef, boolean clearAll) {
        // clearAll removes every child; otherwise only UserPanel children go and other views in
        // the container stay.
        if (clearAll) {
            containerRef.removeAllViews();
        } else {
            int count = containerRef.getChildCount();
            // iterate backwards so removals do not shift unvisited children
            for (int index = count - 1; index >= 0; index--) {
                if (containerRef.getChildAt(index) instanceof UserPanel) {
                    containerRef.removeViewAt(index);
                }
            }
        }
    }

    protected void sendDataToRender(String jsonArray) {
        // Data goes out only while the activity is in the foreground and not finishing; anything
        // sent otherwise is dropped, not queued.
        if (!isFinishedOrFinishing() && isForeground()) {
            VenusManager.getInstance().sendInitData(jsonArray);
        }
    }
}
