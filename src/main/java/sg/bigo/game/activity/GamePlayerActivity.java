/*
 * Runs the in-game screen of a multiplayer board game: it reads the inviting info from the intent,
 * puts up a matching or living-room fragment, and starts matching or friend inviting once
 * onVenusInitFinish reports success. GamePlayerViewModel drives play through the GameStateListener
 * callbacks. handleGameStart builds the user panels and sends a start JSON to the renderer, and
 * handleGameResult shows a game-over fragment whose animation chains into a result fragment. Each
 * fragment is tracked only by a tag field that the find, is and remove helpers resolve through the
 * support FragmentManager. The activity also runs a weak-network countdown, a reconnect dialog,
 * speaking indicators, and leaving the room 60 seconds after going to the background.
 */
package sg.bigo.game.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;
import bolts.Task;
import sg.bigo.chickfight.R;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.GameInviteDataBean;
import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.gameplayer.bean.GameResultBean;
import sg.bigo.game.gameplayer.helper.GameEventReport;
import sg.bigo.game.gameplayer.helper.GameJsonBuilder;
import sg.bigo.game.gameplayer.mode.GamePlayerViewModel;
import sg.bigo.game.gameplayer.proto.ChickFightPlayerInfo;
import sg.bigo.game.gameplayer.proto.ChickFightUserResult;
import sg.bigo.game.gameplayer.stat.GameSessionStatManager;
import sg.bigo.game.gameplayer.views.GameExitTipsDialog;
import sg.bigo.game.gameplayer.views.GameOverFragment;
import sg.bigo.game.gameplayer.views.GameResultFragment;
import sg.bigo.game.gameplayer.views.GamingUserKickOffDialog;
import sg.bigo.game.gameplayer.views.UserPanel;
import sg.bigo.game.invitingfriend.InvitingInfo;
import sg.bigo.game.invitingfriend.fragment.LivingRoomFragment;
import sg.bigo.game.match.ui.GameMatchFragment;
import sg.bigo.game.panel.bean.GamePanelRelation;
import sg.bigo.game.report.GameReporter;
import sg.bigo.game.room.RoomController;
import sg.bigo.game.stats.ExceptionStat;
import sg.bigo.game.ui.common.MicErrorDialog;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.game.utils.FragmentUtils;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.utils.protocol.TaskLogs;
import sg.bigo.game.venus.VenusManager;
import sg.bigo.log.LevelLogFacade;

@SuppressWarnings("unchecked")
public class GamePlayerActivity extends BaseGameActivity implements GamePlayerViewModel.GameStateListener {
    /**
     * Log tag for every message here; also returned by tag().
     */
    private static final String TAG = "ludo_gaming";

    public static final String INTENT_INVITING_INFO = "intent_inviting_info";

    /**
     * Length of the weak-network countdown in seconds; handleNetWeakOff also subtracts the
     * remaining count from it to report the seconds already spent.
     */
    private static final int WEAK_NET_NOTICE_DEFAULT_TIME = 20;

    private int mLuaErrorCount = 0;
    /**
     * Starts true. handleGameStart sets it false when a game starts while the activity is in the
     * background, and onResume then replays the deferred start sequence and sets it back to true.
     */
    private boolean mIsVenusRunning = true;

    /**
     * Set by initIntent, replaced by the id that markGameStart returns, and replaced again when
     * restartGame opens a new session; it is passed to each GameMatchFragment.
     */
    String mGameSessionId;
    GamePlayerViewModel mModel;
    InvitingInfo mInvitingInfo;

    /**
     * Written in onVenusInitFinish and read through isGameBoardInitialized; volatile makes the
     * write visible to a reader on any thread.
     */
    private volatile boolean mGameBoardInitialized;

    /**
     * Each fragment tag is null while this activity has no such fragment, and the matching find
     * helper then returns null without asking the FragmentManager.
     */
    private String mMatchingFragmentTag;
    private String mLivingRoomFragmentTag;
    private String mGameResultFragmentTag;
    private String mGameOverFragmentTag;
    CommonContentDialog mNetReconnectDialog;
    private MicErrorDialog mMicErrorDialog;
    private GameExitTipsDialog mExitGameDialog;
    private GamingUserKickOffDialog mGamingUserKickOffDialog;

    /**
     * Source for the one pending background-exit task; delayLeaveRoomInBG replaces it, and onStart
     * and onDestroy cancel it.
     */
    private CancellationTokenSource mLeaveRoomInBGCTS;

    private UserPanel mMyUserPanel;

    /**
     * Keyed by uid and kept in insertion order, which is the order of the player list.
     * getGameResultBean walks it in that order, so it decides which opponent becomes playerUid1
     * and which becomes playerUid2. resetBoardDataForRestartGame empties it.
     */
    protected LinkedHashMap<Integer, GamePanelRelation> mPlayerUids = new LinkedHashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // preStartByInvitingInfo and initViewModel read mInvitingInfo and mGameInfo, which
        // initIntent fills, so they must run after super.onCreate.
        preStartByInvitingInfo();
        initViewModel();
        // The two friend actions arrive in onBusEvent; onDestroy unregisters the listener.
        BusProvider.getLocalBus().register(this,
                "sg.bigo.chickfight.action.ACTION_FRIEND_REQUEST",
                "sg.bigo.chickfight.action.ACTION_FRIEND_ACCEPT");

        // Ticks once per second, and the notice's tag holds the seconds left. Example: at t=0 it
        // shows 20 and stores 19; at t=19s it shows 1 and stores 0; at t=20s it hides the notice,
        // reports the full 20 seconds and shows the reconnect dialog through handleNetWeakTimeout.
        mWeakNoticeRunnable = () -> {
            // 如果当前界面不展示出来，不处理计时操作, 计时长度不变
            if (null != mTvWeakNotice && mTvWeakNotice.getVisibility() == View.VISIBLE) {
                if (mTvWeakNotice.getTag() == null) {
                    // 默认可以支持20s
                    mTvWeakNotice.setTag(WEAK_NET_NOTICE_DEFAULT_TIME);
                }
                // The tag holds a boxed Integer, so this cast unboxes it; a tag of any other type
                // would throw here.
                int count = (int) mTvWeakNotice.getTag();
                if (count > 0) {
                    String text = String.format(getString(R.string.str_weak_net), count);
                    mTvWeakNotice.setText(text);
                    mTvWeakNotice.setTag(--count);
                    MainThreadUtils.postOnMainThreadDelayed(mWeakNoticeRunnable, 1000);
                } else {
                    mTvWeakNotice.setVisibility(View.GONE);
                    GameEventReport.reportGameModeEnd(1, mGameInfo.gameType,
                            WEAK_NET_NOTICE_DEFAULT_TIME);
                    handleNetWeakOff();
                    handleNetWeakTimeout();
                }
            }
        };
    }

    private void initViewModel() {
        // ViewModelProviders keeps the same view model for this activity across configuration
        // changes, so the listener and inviting info are set again on the existing instance.
        mModel = ViewModelProviders.of(this)
                .get(GamePlayerViewModel.class);
        mModel.setInvitingInfo(mGameInfo.gameType, mInvitingInfo);
        mModel.setListener(this);
        mModel
                .getPlayersLiveData().observe(this, list -> {
                    if (list != null) {
                        showDebugUserInfo(list);
                    }
                });
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);

        // The stats session is opened from the game info before the extras are read, so
        // mGameSessionId is ready before onCreate adds any match fragment.
        mGameSessionId = GameSessionStatManager.getInstance().startSession(mGameInfo.gameVsType, mGameInfo.gamePlayerCount);
        mInvitingInfo = intent.getParcelableExtra(INTENT_INVITING_INFO);
    }

    @Override
    protected void initPanels() {
        // Only the local player's panel is created up front, at slot 2; setPlayerUserPanels later
        // ties it to the local playerId.
        mMyUserPanel = new UserPanel(this);
        addUserPanel(mMyUserPanel, 2);
    }

    /**
     * Places a panel for each player, records each uid in mPlayerUids, and binds each uid to a
     * quick-text slot.
     */
    private void setPlayerUserPanels(@NonNull List<ChickFightPlayerInfo> playerInfoList) {
        LevelLogFacade.info(TAG, "setPlayerUserPanels");

        int playersCount = playerInfoList.size();

        // With two players, the local player is found by uid and keeps slot 2, and the other
        // player gets a new panel at slot 1.
        if (playersCount == 2) {
            for (int i = 0; i < playersCount; i++) {
                ChickFightPlayerInfo info = playerInfoList.get(i);
                if (info.playerUid == UserSession.getMyUid()) {
                    setUserPanel(info.playerId, mMyUserPanel);
                    mPlayerUids.put(info.playerUid,
                            new GamePanelRelation(info.playerUid, info.playerId, false));
                    mQuickTextComponent.bindPlayer(info.playerUid,
                            2,
                            true);
                } else {
                    addUserPanel(new UserPanel(this), 1, info.playerId);
                    mPlayerUids.put(info.playerUid,
                            new GamePanelRelation(info.playerUid, info.playerId, false));

                    mQuickTextComponent.bindPlayer(info.playerUid,
                            1,
                            true);
                }
            }
        } else if (playersCount == 4) {
            for (int i = 0; i < playersCount; i++) {
                ChickFightPlayerInfo info = playerInfoList.get(i);
                if (i == 0) {
                    setUserPanel(info.playerId, mMyUserPanel);
                    mPlayerUids.put(info.playerUid, new GamePanelRelation(info.playerUid, info.playerId, false));

                    mQuickTextComponent.bindPlayer(info.playerUid, 2, true);
                } else if (i == 1) {
                    addUserPanel(new UserPanel(this), 3, info.playerId);
                    mPlayerUids.put(info.playerUid, new GamePanelRelation(info.playerUid, info.playerId, true));

                    mQuickTextComponent.bindPlayer(info.playerUid, 3, true);
                } else if (i == 2) {
                    addUserPanel(new UserPanel(this), 0, info.playerId);
                    mPlayerUids.put(info.playerUid, new GamePanelRelation(info.playerUid, info.playerId, false));

                    mQuickTextComponent.bindPlayer(info.playerUid, 0, false);
                } else if (i == 3) {
                    addUserPanel(new UserPanel(this), 1, info.playerId);
                    mPlayerUids.put(info.playerUid, new GamePanelRelation(info.playerUid, info.playerId, false));

                    mQuickTextComponent.bindPlayer(info.playerUid, 1, false);
                }
            }
        } else {
            // Any other count creates no panels and adds nothing to mPlayerUids, but the player
            // info below is still applied to panels that already exist.
            LevelLogFacade.error(TAG, "setPlayerUserPanels[playersCount is wrong]");
        }
        showPlayersInfo(playerInfoList);
        if (BuildModeFlags.isDebugOrPreview()) {
            showDebugUserInfo(playerInfoList);
        }
    }

    private void showPlayersInfo(@NonNull List<ChickFightPlayerInfo> playerInfoList) {
        for (ChickFightPlayerInfo info : playerInfoList) {
            // mPlayerUserPanels is keyed by playerId; players with no panel are skipped.
            UserPanel panel = (UserPanel) mPlayerUserPanels.get(info.playerId);
            if (panel != null) {
                panel.showPlayInfo(info.playerUid);
            }
        }
    }

    @Override
    protected void initSpecificView() {
        super.initSpecificView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Cancels a pending background exit, so returning within 60 seconds keeps the room, and
        // then re-enters the signal room.
        cancelLeaveRoomInBG();
        mModel.enterSignalRoom();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Reports the room end before goBack, which may only show the exit dialog without leaving.
        GameEventReport.reportRoomEnd(1, mModel.getRoomId());
        goBack();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a move to the background schedules the exit; other stops leave the room as it is.
        if (!isForeground()) {
            // 切换到了后台， 60s后检测到如果房间还在，就退出房间
            delayLeaveRoomInBG();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The deferred start runs only if a game is still in progress, using the view model's
        // current player list. The stats refresh runs on every resume during a game.
        if (mModel.isGaming()) {
            if (!mIsVenusRunning) {
                jniOperateGameStart(mModel.getPlayersLiveData().getValue());

                removeGameResultFragment();
                removeLivingRoomFragment();
                setPlayerUserPanels(mModel.getPlayersLiveData().getValue());
                mIsVenusRunning = true;
            }
            jniOperateRefreshGameStats();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onKickOff() {
        // The dialog and its listeners are built once and reused on later kicks.
        if (null == mGamingUserKickOffDialog) {
            mGamingUserKickOffDialog = new GamingUserKickOffDialog();
            mGamingUserKickOffDialog.setOnKeyListener((di, i, event) -> {
                boolean handled = false;
                // Only the first key-down of Back (repeat count 0) finishes the activity; other
                // keys go unhandled.
                if (i == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    finish();
                    handled = true;
                }
                return handled;
            });
            mGamingUserKickOffDialog.setOnButtonTouchListener(new GamePlayerCloseClickListener(this));
        }
        mGamingUserKickOffDialog.show(getSupportFragmentManager(), "GamingUserKickOffDialog");
    }

    @Override
    protected void onDestroy() {
        // Stops the weak-network countdown so it cannot post again after the activity is
        // destroyed.
        MainThreadUtils.removeFromMainThread(mWeakNoticeRunnable);
        cancelLeaveRoomInBG();
        // Reports mLuaErrorCount under operation "1" together with the room id.
        gameExceptionStat("1", mLuaErrorCount);
        BusProvider.getLocalBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every way of closing, including goLobby and the kick-off dialog's Back key, first sends
        // an end message with exit type 0 and no win.
        jniOperateGameEnd(0, false);
        super.finish();
    }

    /**
     * cancel leaving room in background.
     */
    private void cancelLeaveRoomInBG() {
        LevelLogFacade.info(TAG, "cancelLeaveRoomInBG");
        if (null != mLeaveRoomInBGCTS) {
            mLeaveRoomInBGCTS.cancel();
        }
    }

    /**
     * leaving room in background.
     */
    private void delayLeaveRoomInBG() {
        // Cancels any earlier timer first, so at most one background exit is pending.
        cancelLeaveRoomInBG();
        mLeaveRoomInBGCTS = new CancellationTokenSource();
        LevelLogFacade.info(TAG, Strings
                .format("delayLeaveRoomInBG[delayTime=%dms]", new Object[]{60000}));
        CancellationToken cancellationToken = mLeaveRoomInBGCTS.getToken();
        // The same token goes to both the delay and the continuation, so a cancel before the 60000
        // ms are up stops the exit; the continuation runs on the UI thread.
        Task.delay(60000, cancellationToken)
                .continueWith(task -> {
                    // If the activity is already finishing, the result is only logged and the room
                    // is left alone.
                    if (isFinishedOrFinishing()) {
                        return TaskLogs.logResult(TAG, task);
                    }

                    LevelLogFacade.info(TAG, "delayLeaveRoomInBG[leaveRoom]");
                    RoomController.getInstance().exitRoom();
                    return TaskLogs.logResult(TAG, task);
                }, Task.UI_THREAD_EXECUTOR, cancellationToken);
    }

    private void gameExceptionStat(String opt, int count) {
        String roomId = String.valueOf(mModel.getRoomId());
        // The room id is passed as both the third and the fourth argument.
        ExceptionStat.report(opt, String.valueOf(count), roomId, roomId);
    }

    private void goLobby() {
        finish();
    }

    // 返回键点击事件
    final void goBack() {
        if (isGameMatching()) {
            LevelLogFacade.debug(TAG, "goBack: The game is matching. I will send you back to lobby.");
            goLobby();
        } else if (mModel.isGaming()) {
            LevelLogFacade.debug(TAG, "goBack: The game is playing. plz confirm to exit.");
            showExitGameDialog();
        } else {
            goLobby();
        }
    }

    private void showExitGameDialog() {
        // The dialog is created once, but game type and room id are set on every show because a
        // replay can change both.
        if (mExitGameDialog == null) {
            mExitGameDialog = new GameExitTipsDialog();
            mExitGameDialog.setCallback(new GameExitConfirmListener(this));
        }
        mExitGameDialog.setGameType(mGameInfo.gameType);
        mExitGameDialog.setRoomId(mModel.getRoomId());
        mExitGameDialog.show(getSupportFragmentManager(), "ExitGameDialog");

        // Reported each time the exit dialog is shown, not when the player actually leaves.
        GameEventReport.reportRoomStayTime(1, 0, mGameInfo.gameType, mModel.getRoomId());
    }

    /**
     * Builds a room-id line followed by one line per player with uid and playerId, and passes the
     * text to setGameUserInfo.
     */
    private void showDebugUserInfo(@NonNull List<ChickFightPlayerInfo> data) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n房间id:").append(mModel.getRoomId()).append("\n");
        for (ChickFightPlayerInfo userInfo : data) {
            sb.append("用户信息:")
                    .append("uid:").append(userInfo.playerUid)
                    .append(",")
                    .append("playerId:").append(userInfo.playerId)
                    .append("\n");
        }

        setGameUserInfo(sb.toString());
    }

    @Override
    protected String tag() {
        return TAG;
    }

    @Override
    public void onLinkdConnected() {
        super.onLinkdConnected();
        // After a reconnect, a reconnect dialog left open from the weak-network timeout is closed.
        if (null != mNetReconnectDialog) {
            mNetReconnectDialog.dismiss();
        }
        if (isGameLivingRoom()) {
            LivingRoomFragment livingRoomFragment = findLivingRoomFragment();
            if (null != livingRoomFragment) {
                // While the living room is shown, the invite state is pulled again, since it may
                // have changed while the connection was down.
                livingRoomFragment.pullNewestGameInviteStatus();
            }
        }
        // Counts as true when either the game-over fragment or the result fragment is shown; in
        // that case nothing more is asked of the server.
        if (isGameOverFragment()) {
            // 游戏结束
            LevelLogFacade.info(TAG, "(onLinkdConnected): is showing game over fragment");
        } else {
            jniOperateRefreshGameStats();

            GamePanelRelation myGamePanelRelation =
                    mPlayerUids.get(UserSession.getMyUid());
            // A missing relation means setPlayerUserPanels never recorded the local uid, for
            // example before a game started, so no winner request is made.
            if (myGamePanelRelation == null) {
                LevelLogFacade.info(TAG, "(onLinkdConnected): myGamePanelRelation is null");
            } else {
                LevelLogFacade.info(TAG, "(onLinkdConnected): request is won");
                // Asks whether the local player won. A faulted or cancelled task closes the
                // activity. A non-null boolean shows the game-over flow and reports the exit with
                // reason 2, where handleGameResult uses 1. A null result does nothing.
                mModel.judgeWinner(myGamePanelRelation.playerId)
                        .continueWith(task -> {
                            if (task.isFaulted() || task.isCancelled()) {
                                // cancelled 或 faulted
                                LevelLogFacade.debug(TAG, "Pull score failed. exit game activity immediately.");
                                finish();
                            } else if (task.getResult() != null) {
                                // pull result success
                                // show game result
                                showGameOverFragment(getGameResultBean(task.getResult()));

                                GameEventReport.reportRoomExit(mModel.getRoomId(),
                                        UserCenter.getInstance().getCurrentUser().getUid(),
                                        2,
                                        RoomController.getInstance().isMicEnabled(),
                                        RoomController.getInstance().isSpeakerOn());
                            }
                            return null;
                        });
            }
        }
    }

    @Override
    public void onVenusInitFinish(boolean ret, String errorMsg) {
        super.onVenusInitFinish(ret, errorMsg);
        // A failed init leaves mGameBoardInitialized false and starts nothing.
        if (ret) {
            mGameBoardInitialized = true;
            LevelLogFacade.info(TAG, "(onVenusInitFinish): ");
            startByInvitingInfo();
        }
    }

    public boolean isGameBoardInitialized() {
        return mGameBoardInitialized;
    }

    /**
     * Same decision tree as startByInvitingInfo, but it only adds fragments at create time;
     * starting them waits for onVenusInitFinish. With reason 2, only gameType 2 gets a match
     * fragment, and null inviting info adds nothing.
     */
    private void preStartByInvitingInfo() {
        LevelLogFacade.info(TAG, "(preStartByInvitingInfo): " + UserSession.getMyUid() + " , " + mInvitingInfo);
        if (mInvitingInfo != null) {
            if (mInvitingInfo.reason == 2) {
                if (mGameInfo.gameType == 2) {
                    initMatchFragment();
                }
            } else {
                if (!mInvitingInfo.isWithFriend) {
                    initMatchFragment();
                } else {
                    initInvitingFriend();
                }
            }
        }
    }

    private void startByInvitingInfo() {
        // Fragment work is posted to the main thread, and the finishing check drops it if the
        // activity closed before it ran.
        MainThreadUtils.runOnMainThread(() -> {
            if (isFinishedOrFinishing()) {
                return;
            }

            if (mInvitingInfo != null) {
                if (mInvitingInfo.reason == 2) {
                    LevelLogFacade.debug(TAG, "(startByInvitingInfo): " + mGameInfo.gameType);
                    if (mGameInfo.gameType == 2) {
                        initAndStartMatch();
                    }
                } else {
                    if (!mInvitingInfo.isWithFriend) {
                        initAndStartMatch();
                    } else {
                        startInvitingFriend();
                    }
                }
            }
        });
    }

    /**
     * The tag check makes repeat calls add no second living-room fragment; they only log.
     */
    private synchronized void initInvitingFriend() {
        if (mLivingRoomFragmentTag == null) {
            LivingRoomFragment livingFragment =
                    LivingRoomFragment.newInstance(mGameInfo.gameType, mInvitingInfo);
            mLivingRoomFragmentTag = FragmentUtils.addFragment(getSupportFragmentManager(),
                    livingFragment);
        }

        LevelLogFacade.debug(TAG, "(initInvitingFriend): " + mLivingRoomFragmentTag);
    }

    /**
     * Creates the match fragment on the first call. Later calls look it up by tag, which gives
     * null if the FragmentManager no longer holds it, so callers must check for null.
     */
    @Nullable
    private synchronized GameMatchFragment initMatchFragment() {
        LevelLogFacade.info(TAG, "initMatchFragment() called, mMatchingFragmentTag = " + mMatchingFragmentTag);
        GameMatchFragment matchFragment;
        if (mMatchingFragmentTag == null) {
            // The third and fifth arguments here are 0, while restartGame passes 1 as the fifth.
            matchFragment = GameMatchFragment.newInstance(
                    mGameInfo.gameType,
                    mGameInfo.gamePlayerCount,
                    0,
                    mGameSessionId,
                    0,
                    mInvitingInfo);
            mMatchingFragmentTag = FragmentUtils.addFragment(getSupportFragmentManager(),
                    matchFragment);
        } else {
            matchFragment = findGameMatchFragment();
        }
        return matchFragment;
    }

    /**
     * The start-game callback is attached only if the fragment can be found by its tag right after
     * initInvitingFriend; otherwise it returns without a callback.
     */
    private void startInvitingFriend() {
        initInvitingFriend();
        LivingRoomFragment livingFragment = findLivingRoomFragment();
        if (livingFragment == null) {
            LevelLogFacade.debug(TAG, "(startInvitingFriend): livingFragment is null, return");
            return;
        }
        livingFragment.setStartGameCallback(new LivingRoomListener(this));
    }

    /**
     * Matching starts before the living room is removed, so the match fragment is in place when
     * the other goes.
     */
    final void enterMatchPage() {
        initAndStartMatch();
        removeLivingRoomFragment();
    }

    final void initAndStartMatch() {
        GameMatchFragment matchFragment = initMatchFragment();
        if (matchFragment == null) {
            LevelLogFacade.warn(TAG, "initAndStartMatch() called, matchFragment is null. returned.");
            return;
        }
        // Dereferences mInvitingInfo, so this path requires inviting info to be present.
        matchFragment.notifyStartMatch(mInvitingInfo.isGuest());
    }

    @Nullable
    private GameMatchFragment findGameMatchFragment() {
        LevelLogFacade.info(TAG, "findGameMatchFragment() called, mMatchingFragmentTag= " + mMatchingFragmentTag);
        Fragment matchFragment = null;
        if (mMatchingFragmentTag != null) {
            matchFragment = getSupportFragmentManager().findFragmentByTag(mMatchingFragmentTag);
        }

        // The instanceof test also covers a null lookup result and a tag that points to another
        // fragment type.
        return (matchFragment instanceof GameMatchFragment) ?
                (GameMatchFragment) matchFragment : null;
    }

    @Nullable
    private LivingRoomFragment findLivingRoomFragment() {
        Fragment livingRoomFragment = null;
        if (mLivingRoomFragmentTag != null) {
            livingRoomFragment = getSupportFragmentManager().findFragmentByTag(mLivingRoomFragmentTag);
        }
        return (livingRoomFragment instanceof LivingRoomFragment) ?
                (LivingRoomFragment) livingRoomFragment : null;
    }

    public boolean isGameLivingRoom() {
        LivingRoomFragment livingRoomFragment = findLivingRoomFragment();
        // Counts as shown when the fragment is added or reports isShow.
        return livingRoomFragment != null &&
                (livingRoomFragment.isAdded() || livingRoomFragment.isShow());
    }

    private boolean isGameMatching() {
        GameMatchFragment matchFragment = findGameMatchFragment();

        // A match fragment that exists but is not matching does not count, so goBack then falls
        // through to the other cases.
        return matchFragment != null && matchFragment.isMatching();
    }

    public boolean isGameResultFragment() {
        GameResultFragment resultFragment = findGameResultFragment();
        return resultFragment != null &&
                (resultFragment.isAdded() || resultFragment.isShow());
    }

    private boolean isGameOverFragment() {
        GameOverFragment gameOverFragment = findGameOverFragment();
        if (gameOverFragment != null &&
                (gameOverFragment.isAdded() || gameOverFragment.isShow())) {
            return true;
        }
        GameResultFragment resultFragment = findGameResultFragment();
        return resultFragment != null &&
                (resultFragment.isAdded() || resultFragment.isShow());
    }

    /**
     * Starts the board animation first, then removes the match fragment and clears its tag, after
     * which isGameMatching returns false.
     */
    public void onMatchComponentFinished(long matchingDurationInMillis) {
        int matchDurationSeconds = (int) (matchingDurationInMillis / 1000);
        doGameStartOperation();
        ensureRemoveGameMatchComponent();
    }

    private void doGameStartOperation() {
        if (isFinishedOrFinishing()) {
            return;
        }

        gameStartAnim();
    }

    private void ensureRemoveGameMatchComponent() {
        GameMatchFragment matchFragment = findGameMatchFragment();
        if (matchFragment != null) {
            FragmentUtils.removeFragment(getSupportFragmentManager(), matchFragment);
        }
        // The tag is cleared even when no fragment was found, so the next initMatchFragment builds
        // a new one.
        mMatchingFragmentTag = null;
    }

    /**
     * Unlike ensureRemoveGameMatchComponent, this keeps mLivingRoomFragmentTag. initInvitingFriend
     * checks only the tag, so it will not add another living-room fragment after this.
     */
    private void removeLivingRoomFragment() {
        LivingRoomFragment livingRoomFragment = findLivingRoomFragment();
        if (livingRoomFragment != null) {
            FragmentUtils.removeFragment(getSupportFragmentManager(), livingRoomFragment);
        }
    }

    public void handleNetworkChanged(boolean isAvailable) {
    }

    private Runnable mWeakNoticeRunnable;

    @MainThread
    @Override
    public boolean handleNetWeakOn() {
        // Only the first call while the notice is hidden resets the count to 20 and starts the
        // runnable; calls while it is visible do not restart the countdown.
        if (mTvWeakNotice.getVisibility() != View.VISIBLE) {
            mTvWeakNotice.setTag(WEAK_NET_NOTICE_DEFAULT_TIME);
            mTvWeakNotice.setVisibility(View.VISIBLE);
            MainThreadUtils.runOnMainThread(mWeakNoticeRunnable);
        }
        return true;
    }

    @MainThread
    @Override
    public boolean handleNetWeakOff() {
        // Acts only while the notice is visible. The reported value is the elapsed seconds: with
        // 14 left in the tag, 20 - 14 = 6 is sent.
        if (mTvWeakNotice.getVisibility() == View
                .VISIBLE) {
            GameEventReport.reportGameModeEnd(1, mGameInfo.gameType,
                    WEAK_NET_NOTICE_DEFAULT_TIME - (int) mTvWeakNotice.getTag());

            mTvWeakNotice.setVisibility(View.GONE);
            MainThreadUtils.removeFromMainThread(mWeakNoticeRunnable);
            // Clearing the tag makes the runnable start again from the default if the notice is
            // shown without handleNetWeakOn.
            mTvWeakNotice.setTag(null);

            // Stats are refreshed only if the game-over or result screen is up, no living room is
            // shown, and the activity is in the foreground.
            if (!isGameLivingRoom() && isGameOverFragment()) {
                if (isForeground()) {
                    jniOperateRefreshGameStats();
                }
            }
        }
        return true;
    }

    @MainThread
    public boolean handleNetWeakTimeout() {
        // The dialog is built once and reused; its button goes to GameExitDialogListener.
        if (null == mNetReconnectDialog) {
            mNetReconnectDialog = new CommonContentDialog();
            mNetReconnectDialog
                    .setContentStr(
                            ResourceUtils.getString(R.string.online_reconnect_net_tip))
                    .setPositiveStr(
                            ResourceUtils.getString(R.string.Yes))
                    .setOnButtonClickListener(
                            new GameExitDialogListener(this));
        }
        mNetReconnectDialog.show(getSupportFragmentManager(), "NetReconnectDialog");

        // Counted on every show, including repeat shows of the same dialog.
        GameReporter.reportShow();

        return true;
    }

    @Override
    public void handleShowMicError(boolean fatal) {
        // A dialog still attached blocks a new one, so a second error while it is open is dropped
        // along with its fatal flag.
        if (mMicErrorDialog != null && mMicErrorDialog.isAdded()) {
            return;
        }
        mMicErrorDialog = new MicErrorDialog();
        Bundle args = new Bundle();
        args.putBoolean(MicErrorDialog.FATAL, fatal);
        mMicErrorDialog.setArguments(args);
        mMicErrorDialog.show(getSupportFragmentManager(), "MicErrorDialog");
    }

    @Override
    public void handleMediaSdkPrepared() {
        //do nothing
    }

    @Override
    public void handleLocalVoiceDetected() {
        LevelLogFacade.info(TAG, "handleLocalVoiceDetected() called");
        // The result fragment, if shown, gets the same speaking state keyed by the local uid.
        mMyUserPanel.showSpeaking();

        GameResultFragment fragment = findGameResultFragment();
        if (fragment != null) {
            fragment.updateSpeakState(UserSession.getMyUid(), true);
        }
    }

    @Override
    public void handleRemoteVoiceDetected(List<Integer> playerIds) {
        LevelLogFacade.info(TAG, "handleRemoteVoiceDetected() called with: playerIds = [" + playerIds + "]");
        GameResultFragment fragment = findGameResultFragment();
        // Walks every panel except the local one and compares its key (a playerId) with the list,
        // so each call carries the full set of remote speakers. Example: panels 1, 2, 3 with the
        // local one at 2 and a list of [3] show panel 3 as speaking and hide it on panel 1.
        for (int i = 0; i < mPlayerUserPanels.size(); i++) {
            int key = mPlayerUserPanels.keyAt(i);
            UserPanel userPanel = (UserPanel) mPlayerUserPanels.get(key);
            if (userPanel != mMyUserPanel) {
                boolean isSpeaking = playerIds.contains(key);
                if (fragment != null) {
                    fragment.updateSpeakState(userPanel.getUserUid(), isSpeaking);
                }

                if (isSpeaking) {
                    userPanel.showSpeaking();
                } else {
                    userPanel.hideSpeaking();
                }
            }
        }
    }

    @Override
    public void handleLocalVoiceUnDetected() {
        LevelLogFacade.info(TAG, "handleLocalVoiceUnDetected() called");
        mMyUserPanel.hideSpeaking();

        GameResultFragment fragment = findGameResultFragment();
        if (fragment != null) {
            fragment.updateSpeakState(UserSession.getMyUid(), false);
        }
    }

    @Override
    public void handleGameStart(@NonNull List<ChickFightPlayerInfo> players) {
        LevelLogFacade.info(TAG, "handleGameStart() called with: players = [" + players + "]");

        // markGameStart returns the id that later stats use, so it replaces mGameSessionId.
        mGameSessionId = GameSessionStatManager.getInstance()
                .markGameStart(mGameSessionId, String.valueOf(mModel.getRoomId()));
        // In the background only the flag is set; onResume later runs the same three steps with
        // the view model's current player list.
        if (!isForeground()) {
            mIsVenusRunning = false;
        } else {
            jniOperateGameStart(players);
            removeGameResultFragment();
            removeLivingRoomFragment();
            setPlayerUserPanels(players);
        }
    }

    /**
     * A null or empty list sends nothing, which covers onResume when the LiveData has no value
     * yet.
     */
    protected void jniOperateGameStart(@Nullable List<ChickFightPlayerInfo> gamePlayers) {
        if (gamePlayers != null && !gamePlayers.isEmpty()) {
            // Combines the player list with the view model's room id, player maps and maximum
            // player count into one start message.
            String jni = GameJsonBuilder.buildGameStartJson(gamePlayers, mModel.getRoomId(), mGameInfo.gameType,
                    mModel.getPlayerLongMap(),
                    mModel.getPlayerIntMap(),
                    mModel.getMaxPlayers());

            LevelLogFacade.debug(TAG, Strings.format("jniOperateGameStart[operateJson=%s]", new Object[]{jni}));
            sendDataToRender(jni);
        }
    }

    /**
     * exit_type is 0 from finish and resetBoardDataForRestartGame, and 1 from handleGameResult.
     */
    protected void jniOperateGameEnd(int exit_type, boolean isWinner) {
        String jni = GameJsonBuilder.buildGameEndJson(exit_type, isWinner);
        LevelLogFacade.debug(TAG, Strings.format("jniOperateGameEnd[operateJson=%s]", new Object[]{jni}));
        VenusManager.getInstance().sendData(jni);
    }

    /**
     * Sent after a reconnect, on resume during a game, and when the weak network ends on the
     * result screen.
     */
    protected void jniOperateRefreshGameStats() {
        String jni = GameJsonBuilder.buildRefreshStatsJson();
        LevelLogFacade.debug(TAG, Strings.format("jniOperateRefreshGameStats[operateJson=%s]", new Object[]{jni}));
        VenusManager.getInstance().sendData(jni);
    }

    @Override
    public void handleGameResult(@NonNull List<ChickFightUserResult> gameUserResults, boolean gameOnline) {
        LevelLogFacade.info(TAG, Strings.format("handleGameResult[gameUserResults size=%d, gameOver=%b]",
                new Object[]{gameUserResults.size(), gameOnline}));
        // Results that arrive while the match or living-room fragment is up are dropped.
        if (isGameMatching() || isGameLivingRoom()){
            return;
        }
        boolean isWinner = false;
        boolean hasMe = false;
        int uid = UserSession.getMyUid();
        // The local uid is looked up in the results; if it appears more than once, the last entry
        // wins. If it is missing, isWinner stays false and the error below is logged.
        for (ChickFightUserResult result : gameUserResults) {
            if (result.uid == uid) {
                isWinner = result.winOrLose;
                hasMe = true;
            }
        }
        if (!hasMe) {
            LevelLogFacade.error(TAG, "(handleGameResult): not contain me");
        }
        // The win flag in the bean is the one sent to the renderer in the end message below.
        GameResultBean gameResultBean = getGameResultBean(isWinner);

        showGameOverFragment(gameResultBean);

        jniOperateGameEnd(1, gameResultBean.isWin);

        GameEventReport.reportRoomExit(mModel.getRoomId(),
                UserCenter.getInstance().getCurrentUser().getUid(),
                1,
                RoomController.getInstance().isMicEnabled(),
                RoomController.getInstance().isSpeakerOn());
    }

    private GameResultBean getGameResultBean(boolean isWinner) {
        GameResultBean gameResultBean = new GameResultBean();
        int gameType = mGameInfo.gameType;
        gameResultBean.gameType = gameType;
        gameResultBean.isWin = isWinner;
        // Reads mInvitingInfo without a null check, so every result path requires inviting info.
        gameResultBean.myRole = mInvitingInfo.myRole;

        int myUid = UserSession.getMyUid();
        LevelLogFacade.info(TAG, "(getGameResultBean): " + mPlayerUids.size());
        // For gameType 1, teammateUid is the first uid in mPlayerUids that is not the local one.
        // For any type other than 1 or 2, only the common fields are set.
        if (gameType == 1) {
            for (Map.Entry<Integer, GamePanelRelation> entry : mPlayerUids.entrySet()) {
                GamePanelRelation relation = entry.getValue();
                if (myUid != relation.uid) {
                    gameResultBean.teammateUid = relation.uid;
                    break;
                }
            }
        } else if (gameType == 2) {
            for (Map.Entry<Integer, GamePanelRelation> entry : mPlayerUids.entrySet()) {
                GamePanelRelation relation = entry.getValue();
                int uid = relation.uid;
                if (myUid != uid) {
                    if (relation.isTeammateWithMe) {
                        gameResultBean.teammateUid = uid;
                    } else {
                        if (gameResultBean.playerUid1 <= 0) {
                            gameResultBean.playerUid1 = uid;
                        } else {
                            gameResultBean.playerUid2 = uid;
                        }
                    }
                }
            }
        }
        return gameResultBean;
    }

    private void showGameOverFragment(final GameResultBean resultBean) {
        LevelLogFacade.info(TAG, "showGameOverFragment() called with: gameResultBean: " + resultBean);
        // The game is over, so an open exit-confirm dialog is closed.
        if (mExitGameDialog != null) {
            mExitGameDialog.dismiss();
        }

        // 取消快捷交流框
        mQuickTextComponent.reset();

        GameOverFragment gameOverFragment = GameOverFragment.newInstance(resultBean.isWin);
        // When the animation ends, the result fragment is added and the over-fragment tag is
        // cleared, so isGameOverFragment then stays true through the result fragment.
        gameOverFragment.setAnimationCallback(() -> {
            LevelLogFacade.debug(TAG, "showGameOverFragment animation end");
            showGameResultFragment(resultBean);
            mGameOverFragmentTag = null;
        });
        mGameOverFragmentTag = FragmentUtils.addFragment(getSupportFragmentManager(),
                gameOverFragment);
    }

    private void showGameResultFragment(final GameResultBean resultBean) {
        // The inviting info is reset before it is handed to the result fragment for a possible
        // replay.
        mInvitingInfo.resetInviteInfo();
        GameResultFragment resultFragment = GameResultFragment.newOnlineInstance(resultBean, mInvitingInfo);
        resultFragment.setOnStatusListener(new GameResultListener(this));
        mGameResultFragmentTag = FragmentUtils.addFragment(getSupportFragmentManager(),
                resultFragment);
    }

    final void removeGameResultFragment() {
        GameResultFragment resultFragment = findGameResultFragment();
        if (resultFragment != null) {
            FragmentUtils.removeFragment(getSupportFragmentManager(), resultFragment);
        }
        // The tag is cleared even when no fragment is found, so later lookups return null at once.
        mGameResultFragmentTag = null;
    }

    @Nullable
    private GameResultFragment findGameResultFragment() {
        Fragment resultFragment = null;
        if (mGameResultFragmentTag != null) {
            resultFragment = getSupportFragmentManager().findFragmentByTag(mGameResultFragmentTag);
        }
        return (resultFragment instanceof GameResultFragment) ?
                (GameResultFragment) resultFragment : null;
    }

    private GameOverFragment findGameOverFragment() {
        Fragment overFragment = null;
        if (mGameOverFragmentTag != null) {
            overFragment = getSupportFragmentManager().findFragmentByTag(mGameOverFragmentTag);
        }
        return (overFragment instanceof GameOverFragment) ?
                (GameOverFragment) overFragment : null;
    }

    @Override
    protected boolean clickSpeaker() {
        boolean open = super.clickSpeaker();
        // Reports 2 when the speaker ends up on and 1 when off; clickMic uses 4 and 3.
        GameEventReport.reportRoomAction(open ?
                2 :
                1, mModel.getRoomId());
        return open;
    }

    @Override
    protected boolean clickMic() {
        boolean open = super.clickMic();
        GameEventReport.reportRoomAction(open ?
                4 :
                3, mModel.getRoomId());
        return open;
    }

    public void dealInvitingReplay(GameInviteDataBean inviteDataBean) {
        // The game type comes from the invite, and mInvitingInfo becomes a friend invite with role
        // 2, the inviter as teammate and no cached teammate bean.
        mGameInfo.setGameTypeByIs1v1(inviteDataBean.gameType
                == 1);
        mInvitingInfo.isWithFriend = true;
        mInvitingInfo.myRole = 2;
        mInvitingInfo.inviteId = inviteDataBean.inviteId;
        mInvitingInfo.teammateUid = inviteDataBean.inviter;

        mInvitingInfo.teammateBean = null;
        resetBoardDataForRestartGame();

        // The match fragment is restarted here only for gameType 2.
        if (mGameInfo.gameType == 2) {
            restartGame();
        }
    }

    final void resetBoardDataForRestartGame() {
        // Tells the renderer the game ended, then empties both maps at once; the panel views are
        // rebuilt later on the main thread.
        jniOperateGameEnd(0, false);
        mPlayerUserPanels.clear();
        mPlayerUids.clear();
        mModel.restart();
        MainThreadUtils.runOnMainThread(() -> {
            clearUserPanels(false);
            // initPanels creates a fresh local panel at slot 2 after the old ones are cleared.
            initPanels();
        });
    }

    final void restartGame() {
        MainThreadUtils.runOnMainThread(() -> {
            if(!isFinishedOrFinishing()){
                // Opens a new stats session and adds a match fragment whose fifth argument is 1;
                // this is dropped if the activity is finishing.
                mGameSessionId =
                        GameSessionStatManager.getInstance().startSession(mGameInfo.gameVsType, mGameInfo.gamePlayerCount);
                GameMatchFragment matchFragment = GameMatchFragment.newInstance(
                        mGameInfo.gameType,
                        mGameInfo.gamePlayerCount,
                        0,
                        mGameSessionId,
                        1,
                        mInvitingInfo
                );
                mMatchingFragmentTag = FragmentUtils.addFragment(getSupportFragmentManager(),
                        matchFragment);
            }
        });
    }

    @Override
    public void onBusEvent(String event, @Nullable Bundle data) {
        // The base class gets the event only in the foreground, but the switch below runs in every
        // state.
        if (isForeground()) {
            super.onBusEvent(event, data);
        }
        switch (event) {
            case "sg.bigo.chickfight.action.ACTION_FRIEND_ACCEPT": {
                if (data != null) {
                    String name = data.getString("KEY_NAME", "");
                    // A missing flag counts as a self request, so the accept toast is shown with
                    // the name, which defaults to empty.
                    boolean isSelfRequest = data.getBoolean("KEY_IS_SELF_REQUEST", true);
                    if (isSelfRequest) {
                        ToastUtils.showToast(ResourceUtils
                                .getFormattedString(R.string.str_friend_add_tip_accept, name)
                        );
                    }
                }
                break;
            }
            case "sg.bigo.chickfight.action.ACTION_FRIEND_REQUEST": {
                if (!isGameLivingRoom() && !isGameResultFragment()) {
                }
                break;
            }
        }
    }
}
