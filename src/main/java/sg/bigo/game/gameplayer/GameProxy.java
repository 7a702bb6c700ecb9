/*
 * Forwards game-control calls from this process to a GameManager service obtained from
 * GameServiceManager, and turns invite pushes into dialogs, immediate accepts or game-screen
 * launches. init stores the Application and fetches the service, waiting on a bind listener when
 * it is not yet available; once the service is set, registerListeners hooks up an invite host,
 * activity callbacks and, in the main process, a UI process handler. Forwarding methods check the
 * shared gameManager field first and catch RemoteException, so failures are logged or reported to
 * a listener instead of thrown. Invite handling reads the current activity from AppState to decide
 * where dialogs go and how a game starts.
 */
package sg.bigo.game.gameplayer;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppState;
import sg.bigo.common.ProcessUtils;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.game.GameInviteDataBean;
import sg.bigo.game.GameListenerWrapper;
import sg.bigo.game.GameManager;
import sg.bigo.game.GameServiceManager;
import sg.bigo.game.HandlerListener;
import sg.bigo.game.HandlerListenerWrapper;
import sg.bigo.game.GameListener;
import sg.bigo.game.UIProcessHandler;
import sg.bigo.game.UIProcessHandlerWrapper;
import sg.bigo.game.activity.GameGuideActivity;
import sg.bigo.game.activity.GamePlayerActivity;
import sg.bigo.game.activity.HomeActivity;
import sg.bigo.game.invitingfriend.InviteProcessHandler;
import sg.bigo.game.invitingfriend.InvitingInfo;
import sg.bigo.game.invitingfriend.dialog.AppLowVersionDialog;
import sg.bigo.game.invitingfriend.dialog.GameInviteDialog;
import sg.bigo.game.navigation.AppNavigator;
import sg.bigo.game.sound.SoundManager;
import sg.bigo.game.stats.ClickStatReporter;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;

public class GameProxy implements GameManager, UIProcessHandler {

    /**
     * Set by init and read by registerListeners, which may run later from the bind callback, to
     * register activity lifecycle callbacks.
     */
    private Application application;

    /**
     * Null until GameServiceManager supplies the service; each forwarding method checks it before
     * calling through.
     */
    @Nullable
    private GameManager gameManager;

    /**
     * Maps each caller-supplied listener to the wrapper actually registered with the service, so
     * unregisterListener can hand back that same wrapper object; each map operation is
     * synchronized on its own.
     */
    private final Map<GameListener, GameListenerWrapper> listenerWrappers =
            Collections.synchronizedMap(new HashMap<>());

    /**
     * Holder idiom: the singleton is created when getInstance first touches InstanceHolder, and
     * JVM class initialization guarantees that happens once even across threads.
     */
    private static final class InstanceHolder {
        static GameProxy instance = new GameProxy();
    }

    public static GameProxy getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Captured once when the singleton is constructed; registerListeners uses it to decide whether
     * this is the main process.
     */
    private String mProcessName = ProcessUtils.getProcessName();

    private GameProxy() {

    }

    /**
     * Does nothing once a service is held. Otherwise the application is stored first, because
     * registerListeners needs it, whether it runs right away or later from the bind listener after
     * GameServiceManager has bound the service.
     */
    public void init(Application application) {
        Log.d("tag_game_invite", "init() called, mProcessName=" + mProcessName);
        this.application = application;
        if (gameManager == null) {
            gameManager = GameServiceManager.getGameService();
            if (gameManager != null) {
                registerListeners();
            } else {
                GameServiceManager.addBindListener(() -> {
                    gameManager = GameServiceManager.getGameService();
                    registerListeners();
                });
            }
        }
    }

    /**
     * Must run only after gameManager is set, since registerUIProcessHandler and registerListener
     * both return early while it is null. Only the main process registers an InviteProcessHandler;
     * the invite host and lifecycle callbacks are registered in any process that reaches here.
     */
    private void registerListeners() {
        Log.d("tag_game_invite", "init() called, mProcessName=" + mProcessName);
        if (ProcessUtils.isMainProcess(mProcessName)) {
            registerUIProcessHandler(new InviteProcessHandler());
        }
        registerListener(new GameInviteHost(this));
        application.registerActivityLifecycleCallbacks(new ActivityCallback(this));
    }

    /**
     * Shared pattern of the forwarding methods: a missing service or a RemoteException is only
     * logged, so the caller gets no signal that the call never reached the service.
     */
    @Override
    public void startGame() {
        Log.d("tag_game_invite", "handleGameInvite() called, mProcessName=" + mProcessName);
        if (gameManager == null) {
            Log.e("tag_game_invite", "handleGameInvite() called, mProcessName=" + mProcessName + ", mGameManager is null");
            return;
        }
        try {
            gameManager.startGame();
        } catch (RemoteException e) {
            Log.e("tag_game_invite", "handleGameInvite() called, mProcessName=" + mProcessName + ", e=" + e.getLocalizedMessage());
        }
    }

    @Override
    public void setMode(int type) {
        Log.d("tag_game_invite", "handleGameInviteResult() called with: type = [" + type + "], mProcessName=" + mProcessName);
        if (gameManager == null) {
            Log.e("tag_game_invite", "handleGameInviteResult() called with: type = [" + type + "], mProcessName=" + mProcessName + ", mGameManager is null");
            return;
        }
        try {
            gameManager.setMode(type);
        } catch (RemoteException e) {
            Log.e("tag_game_invite", "handleGameInviteResult() called with: type = [" + type + "], mProcessName=" + mProcessName + ", e=" + e.getLocalizedMessage());
        }
    }

    @Override
    public void sendInvite(GameInviteDataBean inviteData) {
        Log.d("tag_game_invite", "offerGameInvite() called with: inviteData = [" + inviteData + "], mProcessName=" + mProcessName);
        if (gameManager == null) {
            Log.e("tag_game_invite", "offerGameInvite() called with: inviteData = [" + inviteData + "], mProcessName=" + mProcessName + ", mGameManager is null");
            return;
        }
        try {
            gameManager.sendInvite(inviteData);
        } catch (RemoteException e) {
            Log.e("tag_game_invite", "offerGameInvite() called with: inviteData = [" + inviteData + "], mProcessName=" + mProcessName + ", e=" + e.getLocalizedMessage());
        }
    }

    @Override
    public void cancelGame() {
        Log.d("tag_game_invite", "clear() called, mProcessName=" + mProcessName);
        if (gameManager == null) {
            Log.e("tag_game_invite", "clear() called, mProcessName=" + mProcessName + ", mGameManager is null");
            return;
        }
        try {
            gameManager.cancelGame();
        } catch (RemoteException e) {
            Log.e("tag_game_invite", "clear() called, mProcessName=" + mProcessName + ", e=" + e.getLocalizedMessage());
        }
    }

    /**
     * A fresh wrapper is made per call and stored only after the remote registration succeeds.
     * Registering the same listener twice registers two wrappers with the service, and the map
     * keeps only the second.
     */
    @Override
    public void registerListener(GameListener l) {
        Log.d("tag_game_invite", "addGameListener() called with: l = [" + l + "], mProcessName=" + mProcessName);
        if (gameManager == null) {
            Log.e("tag_game_invite", "addGameListener() called with: l = [" + l + "], mProcessName=" + mProcessName + ", mGameManager is null");
            return;
        }
        try {
            GameListenerWrapper wrapper = new GameListenerWrapper(l);
            gameManager.registerListener(wrapper);
            listenerWrappers.put(l, wrapper);
        } catch (RemoteException e) {
            Log.e("tag_game_invite", "addGameListener() called with: l = [" + l + "], mProcessName=" + mProcessName + ", e=" + e.getLocalizedMessage());
        }
    }

    @Override
    public void unregisterListener(GameListener l) {
        Log.d("tag_game_invite", "removeGameListener() called with: l = [" + l + "], mProcessName=" + mProcessName);
        if (gameManager == null) {
            Log.e("tag_game_invite", "removeGameListener() called with: l = [" + l + "], mProcessName=" + mProcessName + ", mGameManager is null");
            return;
        }
        try {
            // Falls back to the raw listener when no wrapper is recorded, for example when
            // registration had failed or the listener was already removed.
            GameListenerWrapper wrapper = listenerWrappers.remove(l);
            gameManager.unregisterListener(wrapper != null ? wrapper : l);
        } catch (RemoteException e) {
            Log.e("tag_game_invite", "removeGameListener() called with: l = [" + l + "], mProcessName=" + mProcessName + ", e=" + e.getLocalizedMessage());
        }
    }

    /**
     * Defaults to true: with no service, or when the remote call throws, this reports a running
     * game.
     */
    @Override
    public boolean isGameRunning() {
        Log.d("tag_game_invite", "isBackground() called, mProcessName=" + mProcessName);
        boolean isBackground = true;
        if (gameManager == null) {
            Log.e("tag_game_invite", "isBackground() called, mProcessName=" + mProcessName + ", mGameManager is null");
            return isBackground;
        }
        try {
            isBackground = gameManager.isGameRunning();
        } catch (RemoteException e) {
            Log.e("tag_game_invite", "isBackground() called, mProcessName=" + mProcessName + ", e=" + e.getLocalizedMessage());
        }
        return isBackground;
    }

    @Override
    public void acceptInvite2(long inviteId, int gameType, int bet, List uids, HandlerListener l) {
        Log.d("tag_game_invite", "acceptInvite() called with: inviteId = [" + inviteId + "], gameType = [" + gameType + "], bet = [" + bet + "], uids = [" + uids + "], l = [" + l + "]");
        // Without a service the listener still gets an answer, onProgress with result code 12 and
        // a second argument of 0, exactly as when the remote call throws.
        if (gameManager == null) {
            onAcceptInviteResult2(l, 12);
            return;
        }
        try {
            gameManager.acceptInvite2(inviteId, gameType, bet, uids, new HandlerListenerWrapper(l));
        } catch (RemoteException e) {
            onAcceptInviteResult2(l, 12);
        }
    }

    /**
     * Exceptions from the listener callback are logged and dropped, so this failure path itself
     * never throws.
     */
    private void onAcceptInviteResult2(HandlerListener l, int resCode) {
        try {
            l.onProgress(resCode, 0);
        } catch (RemoteException e) {
            Log.e("tag_game_invite", "onAcceptInviteResult() called with: l = [" + l + "], resCode = [" + resCode + "], e=" + e.getLocalizedMessage());
        }
    }

    @Override
    public void ignoreInvite2(long inviteId, int gameType, int bet, List uids, HandlerListener l) {
        Log.d("tag_game_invite", "ignoreInvite() called with: inviteId = [" + inviteId + "], gameType = [" + gameType + "], bet = [" + bet + "], uids = [" + uids + "], l = [" + l + "]");
        // Failure here is reported through onError with result code 12, whereas acceptInvite2
        // reports through onProgress.
        if (gameManager == null) {
            onIgnoreInviteResult2(l, 12);
            return;
        }
        try {
            gameManager.ignoreInvite2(inviteId, gameType, bet, uids, new HandlerListenerWrapper(l));
        } catch (RemoteException e) {
            onIgnoreInviteResult2(l, 12);
        }
    }

    private void onIgnoreInviteResult2(HandlerListener l, int resCode) {
        try {
            l.onError(resCode);
        } catch (RemoteException e) {
            Log.e("tag_game_invite", "onIgnoreInviteResult() called with: l = [" + l + "], resCode = [" + resCode + "], e=" + e.getLocalizedMessage());
        }
    }

    @Override
    public void registerUIProcessHandler(UIProcessHandler handler) {
        Log.d("tag_game_invite", "setUIProcessHandler() called with: handler = [" + handler + "]");
        if (gameManager == null) {
            Log.d("tag_game_invite", "setUIProcessHandler() called with: handler = [" + handler + "], mGameManager is null");
            return;
        }
        try {
            gameManager.registerUIProcessHandler(new UIProcessHandlerWrapper(handler));
        } catch (RemoteException e) {
            Log.e("tag_game_invite", "setUIProcessHandler() called with: handler = [" + handler + "], e=" + e.getLocalizedMessage());
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Nullable
    private FragmentActivity getFragmentActivity() {
        FragmentActivity fragmentActivity = null;
        Activity activity = AppState.getActivity();
        if (activity instanceof FragmentActivity) {
            fragmentActivity = (FragmentActivity) activity;
        } else {
            Log.e("tag_game_invite", "getFragmentActivity() called, activity is null");
        }
        return fragmentActivity;
    }

    @Nullable
    private FragmentManager getFragmentManager() {
        FragmentActivity fragmentActivity = getFragmentActivity();
        return fragmentActivity != null ? fragmentActivity.getSupportFragmentManager() : null;
    }

    /**
     * Routes an invite push by pushId: 33 shows the low-version dialog with bean.msg; 32 either
     * shows the invite dialog (handleType 0) or accepts at once (handleType 1) with the inviter as
     * the only uid and an InviteResultCallback for the outcome. Any other pushId or handleType is
     * ignored.
     */
    void dispatchInvite(GameInviteDataBean bean) {
        if (bean.pushId == 33) {
            showLowVersionDialog(bean.msg);
            return;
        }
        if (bean.pushId == 32) {
            if (bean.handleType == 0) {
                showGameInviteDialog(bean);
            } else if (bean.handleType == 1) {
                acceptInvite2(bean.inviteId, bean.gameType, bean.bet,
                        Arrays.asList(bean.inviter), new InviteResultCallback(this, bean));
            }
        }
    }

    /**
     * Does nothing when AppState has no current activity. Inside GamePlayerActivity, a result
     * screen together with bean.reason 2 goes to dealInvitingReplay; otherwise that activity is
     * finished and the new game opens from its onDestroy. Any other activity launches the game
     * directly.
     */
    private void startOnlineGame(GameInviteDataBean bean, int code) {
        Log.i("tag_game_invite", "(startOnlineGame): " + bean);
        Activity activity = AppState.getActivity();
        if (activity != null) {
            String act = activity.getClass().getName();
            Log.i("tag_game_invite", "(startOnlineGame): " + act);
            if (activity instanceof GamePlayerActivity) {
                GamePlayerActivity gamePlayerActivity = (GamePlayerActivity) activity;
                if (gamePlayerActivity.isGameResultFragment() && bean.reason == 2) {
                    Log.i("tag_game_invite", "(startOnlineGame): replay");
                    gamePlayerActivity.dealInvitingReplay(bean);
                } else {
                    // start the invited game once the current player activity is gone
                    gamePlayerActivity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                        @Override
                        public void onDestroy(@NonNull LifecycleOwner owner) {
                            DefaultLifecycleObserver.super.onDestroy(owner);
                            startGameActivity(activity, bean, code);
                        }
                    });
                    activity.finish();
                }
            } else {
                startGameActivity(activity, bean, code);
            }
        }
    }

    /**
     * Builds launch arguments from the invite: GameInfo gets true only when bean.gameType is 1,
     * and the inviter becomes the teammate both by uid and as a UserExtraInfo carrying nickname
     * and avatar. myRole is fixed at 2 and reason is copied from the bean, the same field
     * startOnlineGame checks.
     */
    void startGameActivity(Activity activity, GameInviteDataBean bean, int code) {
        GameInfo gameInfo = new GameInfo(bean.gameType == 1);
        InvitingInfo invitingInfo = new InvitingInfo();
        invitingInfo.isWithFriend = true;
        invitingInfo.inviteId = bean.inviteId;
        invitingInfo.teammateUid = bean.inviter;
        UserExtraInfo userInfo = new UserExtraInfo();
        userInfo.uid = bean.inviter;
        userInfo.name = bean.nickName;
        userInfo.avatar = bean.avatar;
        invitingInfo.teammateBean = userInfo;
        invitingInfo.reason = bean.reason;
        invitingInfo.myRole = 2;
        Log.d("tag_game_invite", "(startGameActivity): " + invitingInfo);
        AppNavigator.openGamePlayer(activity, gameInfo, invitingInfo);
    }

    /**
     * A null or empty msg, or no FragmentActivity on screen, shows nothing. A dialog already
     * tagged "low_version" is reused and shown again; only a newly created one gets the dismiss
     * listener that calls setMode(1). The sound plays every time the dialog is shown.
     */
    private void showLowVersionDialog(String msg) {
        Log.d("tag_game_invite", "showLowVersionDialog() called with: msg = [" + msg + "]");
        if (!TextUtils.isEmpty(msg)) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                AppLowVersionDialog dialog = (AppLowVersionDialog) fragmentManager.findFragmentByTag("low_version");
                if (dialog == null) {
                    dialog = AppLowVersionDialog.newInstance(msg);
                    dialog.setOnStatusListener(
                            new AppLowVersionDialog.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    setMode(1);
                                }
                            }
                    );
                }
                dialog.show(getFragmentManager(), "low_version");
                SoundManager.getInstance().play("1game_invite_push.aac");
            }
        }
    }

    /**
     * No FragmentActivity means no dialog. A dialog already tagged "game_invite" is reused, so its
     * listener stays bound to the bean it was created with and the new inviteDataBean is not
     * passed to it. The sound plays on every show.
     */
    private void showGameInviteDialog(GameInviteDataBean inviteDataBean) {
        Log.d("tag_game_invite", "showGameInviteDialog() called with: inviteDataBean = [" + inviteDataBean + "]");
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            Log.e("tag_game_invite", "showGameInviteDialog() called with: inviteDataBean = [" + inviteDataBean + "], fragmentManager is null");
            return;
        }
        GameInviteDialog inviteDialog = (GameInviteDialog) fragmentManager.findFragmentByTag("game_invite");
        if (inviteDialog == null) {
            inviteDialog = GameInviteDialog.newInviteInstance(inviteDataBean);
            inviteDialog.setOnOperaListener(new InviteDialogListener(this, inviteDataBean));
        }
        inviteDialog.show(getFragmentManager(), "game_invite");
        SoundManager.getInstance().play("1game_invite_push.aac");
    }

    /**
     * resCode 200 starts the game, passing myRole on as the code argument; 514 shows the
     * str_game_invite_started_or_canceled text and any other code the str_game_invite_add_fail
     * text. In every case the stat is reported and setMode(0) follows, e.g. resCode 514 gives a
     * toast, reportAddResult(false), then setMode(0).
     */
    void onInviteAdded(GameInviteDataBean bean, int resCode, int myRole) {
        if (resCode == 200) {
            startOnlineGame(bean, myRole);
        } else {
            if (resCode == 514) {
                ToastUtils.showToast(ResourceUtils.getResources().getString(R.string.str_game_invite_started_or_canceled));
            } else {
                ToastUtils.showToast(ResourceUtils.getResources().getString(R.string.str_game_invite_add_fail));
            }
        }
        ClickStatReporter.reportAddResult(resCode == 200);
        setMode(0);
    }

    /**
     * True only when a fragment tagged "game_invite" exists and its own isShow() says so; with no
     * fragment manager the answer is false.
     */
    final boolean isInviteDialogShowing() {
        FragmentManager fragmentManager;
        boolean showing = false;
        Log.d("tag_game_invite", "isInviteDialogShowing() called");
        fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            Log.d("tag_game_invite", "isInviteDialogShowing() called, fragmentManager is null");
        } else {
            GameInviteDialog inviteDialog = (GameInviteDialog) fragmentManager.findFragmentByTag("game_invite");
            showing = (inviteDialog != null && inviteDialog.isShow());
        }
        return showing;
    }

    /**
     * False when there is no FragmentActivity or it is a GameGuideActivity. HomeActivity allows
     * the dialog only while no guide dialog is showing, GamePlayerActivity only in the living room
     * or on the result screen, and any other FragmentActivity always allows it.
     */
    final boolean isCanShowInviteDialog() {
        Log.d("tag_game_invite", "isCanShowInviteDialog() called");
        boolean flag = false;
        FragmentActivity fragmentActivity = getFragmentActivity();
        if (fragmentActivity == null) {
            Log.d("tag_game_invite", "isCanShowInviteDialog() called, activity is null");
            return flag;
        }
        if (fragmentActivity instanceof GameGuideActivity) {
            return flag;
        }
        flag = true;
        if (fragmentActivity instanceof HomeActivity) {
            flag = (!((HomeActivity) fragmentActivity).isShowingGuideDialog());
        } else if (fragmentActivity instanceof GamePlayerActivity) {
            GamePlayerActivity gamePlayerActivity = (GamePlayerActivity) fragmentActivity;
            Log.i("tag_game_invite", "(isCanShowInviteDialog):isGameLivingRoom: " + gamePlayerActivity.isGameLivingRoom() +
                    " ,isGameResultFragment: " + gamePlayerActivity.isGameResultFragment());
            //游戏房间和结算页面可以显示弹窗
            flag = (gamePlayerActivity.isGameLivingRoom() || gamePlayerActivity.isGameResultFragment());
        }
        return flag;
    }

}
