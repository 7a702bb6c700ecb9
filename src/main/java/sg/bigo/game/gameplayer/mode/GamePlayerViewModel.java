/*
 * Holds one game session's state for the play screen and relays result pushes, voice activity and
 * weak-network bus events to a single GameStateListener. The constructor registers push callbacks,
 * a room broadcast listener and bus subscriptions. restart() resets the room id and state and
 * re-registers the push and broadcast handlers. onCleared() removes all of these and leaves the
 * voice room. Result pushes and score pulls are tied to the room id from setRoomId, so it must be
 * set first.
 */
package sg.bigo.game.gameplayer.mode;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.common.CollectionUtils;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entcommon.eventbus.EventBus;
import sg.bigo.game.gameplayer.proto.ChickFightPlayerInfo;
import sg.bigo.game.gameplayer.proto.ChickFightStartNotify;
import sg.bigo.game.gameplayer.proto.ChickFightUserExitReq;
import sg.bigo.game.gameplayer.proto.ChickFightUserExitRes;
import sg.bigo.game.gameplayer.proto.ChickFightUserResult;
import sg.bigo.game.gameplayer.proto.ChickFightUserResultNotify;
import sg.bigo.game.gameplayer.proto.PullChickFightScoreReq;
import sg.bigo.game.gameplayer.proto.PullChickFightScoreRes;
import sg.bigo.game.gameplayer.helper.GameEventReport;
import sg.bigo.game.gameplayer.helper.GamePinger;
import sg.bigo.game.invitingfriend.InvitingInfo;
import sg.bigo.game.network.WeakNetInterceptor;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.room.Role;
import sg.bigo.game.room.RoomBroadcastManager;
import sg.bigo.game.room.RoomController;
import sg.bigo.game.room.RoomPushHandler;
import sg.bigo.game.stats.ClickStatReporter;
import sg.bigo.live.room.MediaIdsCallback;
import sg.bigo.live.room.RoomListener;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.RequestCallback;

public class GamePlayerViewModel extends ViewModel implements EventBus.Subscriber {
    /**
     * Null after onCleared; the handlers in this class return early while it is null.
     */
    GameStateListener listener;

    /**
     * A value of 0 means no room: restart() sets it, and enterSignalRoom does nothing while it is
     * zero or negative.
     */
    long roomId;
    GamePinger roomTracker;
    /**
     * Read only through getters here; null until assigned.
     */
    Map<Integer, Long> playerLongMap;
    Map<Integer, Integer> playerIntMap;
    /**
     * Voice callbacks and enterSignalRoom read its value directly, so it must hold a list before
     * the room is entered.
     */
    MutableLiveData<List<ChickFightPlayerInfo>> playerListData = new MutableLiveData<>();
    int maxPlayers = 4;
    int readyCount = 0;
    /**
     * 0 after construction or restart(), 3 once a result push or score pull ends the game;
     * isGaming() is true only for 1 and 2.
     */
    int gameState = 0;

    /**
     * Each handler gets this model so it can call back into it. They are registered in the
     * constructor and restart() and removed in onCleared().
     */
    PushCallback<ChickFightStartNotify> startNotifyListener = new GameStartPushCallback(this);
    PushCallback<ChickFightUserResultNotify> resultNotifyListener = new GamePlayerPushCallback(this);
    RoomPushHandler<ChickFightUserResultNotify> roomListener = new GamePlayerRoomPushCallback(this);

    private RoomListener roomStateListener = new GamePlayerMediaListener(this);
    /**
     * For local updates, a null or empty uid set counts as silence and any uid counts as speech.
     * Remote uids are mapped to player ids through playerListData, and uids that match no player
     * are dropped. For example, remote uids {1001, 2002}, with only 1001 seated as player 3,
     * report [3]. An empty remote set is still reported, as an empty list.
     */
    private MediaIdsCallback speakChangeListener = (isLocal, speakUids) -> {
        if (listener == null) {
            return;
        }
        LevelLogFacade.info("ludo_gaming", "IOnSpeakChangeListener with uids " + String.format("%d , isLocal %b", speakUids.size(), isLocal));
        if (isLocal) {
            if (CollectionUtils.isEmpty(speakUids) || speakUids.size() < 1) {
                listener.handleLocalVoiceUnDetected();
            } else {
                listener.handleLocalVoiceDetected();
            }
        }
        if (!isLocal) {
            List<Integer> speakPlayers = new ArrayList<>();
            if(CollectionUtils.isEmpty(speakUids)) {
                listener.handleRemoteVoiceDetected(speakPlayers);
                return;
            }
            for(Integer uid : speakUids) {
                ChickFightPlayerInfo playerInfo = findPlayerByUid(uid);
                if(playerInfo != null) {
                    speakPlayers.add(playerInfo.playerId);
                }
            }
            listener.handleRemoteVoiceDetected(speakPlayers);
        }
    };

    /**
     * The bus subscription happens only here; restart() repeats just the push and broadcast
     * registrations.
     */
    public GamePlayerViewModel() {
        roomTracker = new GamePinger();
        ProtoSourceHelper.getInstance().registerPush(startNotifyListener);
        ProtoSourceHelper.getInstance().registerPush(resultNotifyListener);
        RoomBroadcastManager.getInstance().addListener(roomListener);
        registerNetEvents();
        WeakNetInterceptor.getInstance().resumeRttRead();
    }

    private void registerNetEvents() {
        BusProvider.getLocalBus().subscribe(this, "weak_net_on", "weak_net_off");
    }

    public Map<Integer, Long> getPlayerLongMap() {
        return playerLongMap;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public Map<Integer, Integer> getPlayerIntMap() {
        return playerIntMap;
    }


    public void restart() {
        LevelLogFacade.info("ludo_gaming", String.format("reStart() called , roomId=%d", roomId));
        roomId = 0L;
        gameState = 0;
        ProtoSourceHelper.getInstance().registerPush(startNotifyListener);
        ProtoSourceHelper.getInstance().registerPush(resultNotifyListener);
        RoomBroadcastManager.getInstance().addListener(roomListener);
    }

    /**
     * Works out the entry source: a gameFrom of 3 or 4 passes through; otherwise the source is 2
     * with an invite id above 0, else 1. Only that last branch can report a host start, and only
     * when gameFrom is known, an invite exists and this user is host. For example, no invitingInfo
     * gives gameFrom -1, source 1 and no host report. The load time is milliseconds since the
     * given start, cast to int.
     */
    void reportGameStart(long gameStartTime) {
        // start game
        int gameFrom = this.invitingInfo != null ? this.invitingInfo.gameFrom : -1;
        int from = 3;
        if (gameFrom == 3) {
            from = 3;
        } else if (gameFrom == 4) {
            from = 4;
        } else {
            from = this.invitingInfo != null && this.invitingInfo.inviteId > 0 ? 2 : 1;
            if (gameFrom != -1 && this.invitingInfo != null &&
                    this.invitingInfo.inviteId > 0 && this.invitingInfo.isHost()) {
                ClickStatReporter.reportHostGameStart(gameFrom, invitingFrom);
            }
        }
        long loadTime = System.currentTimeMillis() - gameStartTime;
        LevelLogFacade.debug("ludo_gaming", "(reportStartGame when game start): " + loadTime);
        GameEventReport.reportGameLoading((int) loadTime, from);
    }

    /**
     * A callback with no listener, a null payload or another room's id is ignored. For the current
     * room, it unregisters the given callback so later results are dropped, sets state 3, stops
     * roomTracker and forwards the results and the game-over flag.
     */
    void handleUserResultNotify(ChickFightUserResultNotify res, PushCallback listener) {
        if (this.listener == null) {
            return;
        }

        if (res == null) {
            LevelLogFacade.error("ludo_gaming", "PChickFightStartNotify[gameStartNotify is null]");
            return;
        }

        if (!isSameRoom(res.gameRoomId)) {
            LevelLogFacade.debug("ludo_gaming", "chickFightUserResultNotify: the room is not same. ");
            return;
        }
        ProtoSourceHelper.getInstance().unregisterPush(listener);
        LevelLogFacade.debug("ludo_gaming", "chickFightUserResultNotify:currentRoomId: " + getRoomId() + " ,notifyRoomId: " + res.gameRoomId + " ,userResult: " + res.userResults);
        gameState = 3;

        roomTracker.stop();

        this.listener.handleGameResult(res.userResults, res.gameOver);
    }

    public MutableLiveData<List<ChickFightPlayerInfo>> getPlayers() {
        return playerListData;
    }

    public MutableLiveData<List<ChickFightPlayerInfo>> getPlayersLiveData() { return getPlayers(); }

    /**
     * After restart() sets roomId to 0, pushes for any real room fail this check until setRoomId
     * runs.
     */
    private boolean isSameRoom(long currentRoomId) {
        LevelLogFacade.debug("ludo_gaming", String.format("isSameRoom: my room id is %d , coming room id is %d", getRoomId(), currentRoomId));
        return getRoomId() == currentRoomId;
    }

    /**
     * Passes the id to roomTracker, the shared RoomInfoRepository (a no-op until an activity is
     * bound) and the weak-net interceptor, so all of them track the same room.
     */
    final void setRoomId(long roomId) {
        LevelLogFacade.debug("ludo_gaming", "setRoomId: " + roomId);
        this.roomId = roomId;

        // update tracker
        roomTracker.setRoomId(this.roomId);

        RoomInfoRepository.getInstance().setRoomId(this.roomId);
        WeakNetInterceptor.getInstance().setRttValue(this.roomId);
    }

    public long getRoomId() {
        return roomId;
    }

    public boolean isGaming() {
        LevelLogFacade.info("ludo_gaming", "(isGaming): " + gameState);
        return gameState > 0 && gameState < 3;
    }

    /**
     * When res.hasZeroScore() is true, the task resolves to whether myUid's score is above 0 (5
     * gives true, 0 gives false) and state becomes 3. Otherwise it resolves to null. Faulted,
     * cancelled or empty pulls resolve as errors; each branch completes the source.
     */
    public Task<Boolean> judgeWinner(int myUid) {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        pullGameScore().continueWith(task -> {
            if (task.isFaulted() || task.isCancelled()) {
                source.setError(new Exception("Pull game score interrupted."));
            } else if (task.getResult() != null) {
                PullChickFightScoreRes res = task.getResult();
                LevelLogFacade.debug("ludo_gaming", "was I won judged. " + res);
                if (res.hasZeroScore()) {
                    int score = res.getPlayerScore(myUid);
                    // fill gameState here
                    gameState = 3;

                    source.setResult(score > 0);
                } else {
                    source.setResult((Boolean) null);
                }
            } else {
                source.setError(new Exception("Pull game score returned no response."));
            }
            return null;
        });
        return source.getTask();
    }

    /**
     * Sends a score request for the current room with a fresh sequence id; the returned task
     * carries the response from GamePlayerProtoCallback.
     */
    public Task<PullChickFightScoreRes> pullGameScore() {
        PullChickFightScoreReq req = new PullChickFightScoreReq();
        req.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        req.appId = YYGlobals.appId;
        req.gameRoomId = getRoomId();

        LevelLogFacade.info("ludo_gaming", "pullGameScore() called , with req = [ " + req + "]");
        return new GamePlayerProtoCallback(this, req).doRequest();
    }

    /**
     * Uses the room id passed in, not the stored one, so it can still target a room after
     * restart() has cleared roomId. The callback may be null.
     */
    public void exitGame(long roomId, @Nullable RequestCallback<ChickFightUserExitRes> cb) {
        ChickFightUserExitReq req = new ChickFightUserExitReq();
        req.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        req.appId = YYGlobals.appId;
        req.gameRoomId = roomId;

        LevelLogFacade.info("ludo_gaming", "exitGame() called , with req = [ " + req + "]");
        ProtoSourceHelper.getInstance().sendWithCallback(req, cb);
    }

    /**
     * Needs a positive room id and a non-empty player list. Four-player games enter with a delay
     * and type values chosen from the first player's id; other sizes enter directly. Afterwards
     * the players' uids go to RoomController in list order.
     */
    public void enterSignalRoom() {
        LevelLogFacade.info("ludo_gaming", "enterSignalRoom mRoomId=" + roomId);
        if (roomId <= 0 || CollectionUtils.isEmpty(playerListData.getValue()))
            return;
        RoomController.getInstance().addListener(roomStateListener);
        RoomController.getInstance().setRoomCallback(speakChangeListener);
        // First player id 1 or 3 gives type 3, and 2 or 4 gives type 4; any other id leaves both
        // at 0.
        if (playerListData.getValue().size() == 4) {
            int pType = 0;
            int uType = 0;
            ChickFightPlayerInfo player0 = playerListData.getValue().get(0);
            if (player0.playerId == 1) {
                pType = 3;
                uType = 3;
            } else if (player0.playerId == 2) {
                pType = 4;
                uType = 4;
            } else if (player0.playerId == 3) {
                pType = 3;
                uType = 3;
            } else if (player0.playerId == 4) {
                pType = 4;
                uType = 4;
            }
            RoomController.getInstance().enterRoomWithDelay(YYServiceHelper.SafeServiceAccessor.getCodeSafe(), roomId, Role.Player, pType, uType, 5000L);
        } else {
            RoomController.getInstance().enterRoom(YYServiceHelper.SafeServiceAccessor.getCodeSafe(), roomId, Role.Player, 5000L);
        }

        int[] uids = new int[playerListData.getValue().size()];
        int index = 0;
        for (ChickFightPlayerInfo playerInfo : playerListData.getValue()) {
            uids[index] = playerInfo.playerUid;
            index++;
        }
        RoomController.getInstance().setUids(uids);
    }

    /**
     * Linear search of the current list; returns null when no player has this uid.
     */
    private ChickFightPlayerInfo findPlayerByUid(int uid) {
        for(ChickFightPlayerInfo player : playerListData.getValue()) {
            if(player.playerUid == uid) {
                return player;
            }
        }
        return null;
    }

    /**
     * Only the two names subscribed in registerNetEvents are forwarded; any other event name is
     * ignored.
     */
    @Override
    public void onBusEvent(String e, @Nullable Bundle args) {
        switch (e) {
            case "weak_net_on":
                if (listener != null) {
                    listener.handleNetWeakOn();
                }
                break;
            case "weak_net_off":
                if (listener != null) {
                    listener.handleNetWeakOff();
                }
                break;
        }
    }

    public void setListener(GameStateListener listener) {
        this.listener = listener;
    }

    private InvitingInfo invitingInfo;
    private int invitingFrom;

    public void setInvitingInfo(int invitingFrom, InvitingInfo invitingInfo) {
        this.invitingFrom = invitingFrom;
        this.invitingInfo = invitingInfo;
    }


    /**
     * Removes the handlers registered in the constructor and enterSignalRoom, pauses and resets
     * RTT, leaves the voice room, stops roomTracker and drops the listener so no callback reaches
     * the closed screen.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        RoomBroadcastManager.getInstance().removeListener(roomListener);
        ProtoSourceHelper.getInstance().unregisterPush(startNotifyListener);
        ProtoSourceHelper.getInstance().unregisterPush(resultNotifyListener);
        WeakNetInterceptor.getInstance().pauseRtt();
        WeakNetInterceptor.getInstance().resetRttValue();

        RoomController.getInstance().removeListener(roomStateListener);
        RoomController.getInstance().setRoomCallback(null);
        RoomController.getInstance().exitRoom();
        BusProvider.getLocalBus().unsubscribe(this);
        roomTracker.stop();
        listener = null;
    }

    public interface GameStateListener {

        @MainThread
        void handleGameStart(@NonNull List<ChickFightPlayerInfo> playerInfos);

        @MainThread
        void handleGameResult(@NonNull List<ChickFightUserResult> res, boolean gameOver);

        @MainThread
        boolean handleNetWeakOn();

        @MainThread
        boolean handleNetWeakOff();

        void handleMediaSdkPrepared();

        void handleLocalVoiceDetected();

        void handleLocalVoiceUnDetected();

        void handleRemoteVoiceDetected(List<Integer> speakPlayers);

        void handleShowMicError(boolean isShown);

    }
}
