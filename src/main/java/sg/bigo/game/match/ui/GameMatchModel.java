/*
 * ViewModel that runs one match request at a time and exposes its progress as LiveData.
 * startMatching sends the request and posts MatchState updates. The two push listeners registered
 * in the constructor feed match notifies back into handleMatchNotify, handle2V2MatchNotify or
 * postMatchResult. Matched players are fetched from UserInfoRepository into a MatchMembers
 * LiveData. An AtomicBoolean marks a live request; seqId ties notifies to the latest request, and
 * a main-thread countdown posts failure -2 if the lock time passes first. onCleared cancels the
 * countdown and unregisters both listeners.
 */
package sg.bigo.game.match.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import bolts.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.common.strings.StringBuilderCache;
import sg.bigo.game.gameplayer.proto.ChickFightStartNotify;
import sg.bigo.game.invitingfriend.InvitingInfo;
import sg.bigo.game.match.GameMatchApi;
import sg.bigo.game.match.model.MatchMembers;
import sg.bigo.game.match.protocol.TeamPlayerInfo;
import sg.bigo.game.match.protocol.UserGameMatchNotify;
import sg.bigo.game.usersystem.info.UserInfoRepository;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.AccountPrefs;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.protocol.ProtocolException;
import sg.bigo.game.utils.protocol.TaskLogs;
import sg.bigo.game.utils.sequence.SeqIdGenerator;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.PushCallback;

public class GameMatchModel extends ViewModel {

    /**
     * 当前游戏类型
     */
    private int gameType;
    /**
     * 本局玩家数量
     */
    private int playerNum;
    /**
     * 匹配类型
     */
    private int matchType;
    /**
     * 邀请组队信息
     */
    @Nullable
    private InvitingInfo invitingInfo;
    /**
     * 匹配请求的流水号，只能和 {@link UserGameMatchNotify} 中的 seqId 匹配才有效
     */
    private int seqId;
    /**
     * Sent with both the start and cancel requests; the local countdown resets it to 0.
     */
    private long requestTimeMillis;
    /**
     * Set by startMatching and cleared by a failed request, cancelMatching, postMatchResult or the
     * local countdown; on a request result of 200 it stays set until one of those ends it.
     */
    private AtomicBoolean isMatching = new AtomicBoolean(false);
    /**
     * Network callbacks and pushes update this with postValue; the countdown uses setValue because
     * it runs on the main thread.
     */
    private android.arch.lifecycle.MutableLiveData<MatchState> matchStateLiveData = new android.arch.lifecycle.MutableLiveData<>();
    /**
     * Holds null when no other player remains after removing the current user. Otherwise
     * candidates are the opponents and, in team mode, members are the teammates.
     */
    private android.arch.lifecycle.MutableLiveData<MatchMembers> matchPlayersLiveData = new android.arch.lifecycle.MutableLiveData<>();

    private final PushCallback<UserGameMatchNotify> matchNotifyListener = new GameMatchNotifyListener(
            this);
    private final PushCallback<ChickFightStartNotify> chickFightStartListener =
            new ChickFightStartListener(this);
    // 本地超时：结束匹配并通知失败
    private Runnable localCountdownTask = () -> {
        isMatching.set(false);
        // Zeroing seqId makes handleMatchNotify drop any later notify that still carries the old
        // request's id.
        seqId = 0;
        requestTimeMillis = 0;
        matchStateLiveData.setValue(MatchState.failedState(-2));
    };

    private SeqIdGenerator timeGenerator;

    public GameMatchModel() {
        // Both listeners stay registered for the model's whole life and are removed only in
        // onCleared.
        ProtoSourceHelper.getInstance().registerPush(matchNotifyListener);
        ProtoSourceHelper.getInstance().registerPush(chickFightStartListener);

        timeGenerator = SeqIdGenerator.getInstance((byte) 1);
    }

    void handleMatchNotify(UserGameMatchNotify notify) {

        // Only the notify for the most recent startMatching call is accepted. A late notify from
        // an earlier or cancelled request is dropped.
        if (notify.seqId != seqId) {
            LevelLogFacade.warn("GameMatchModel", "seqId not match, ignore, cur: " + seqId + ",notify: "
                    + notify.seqId);
            return;
        }

        // Other result codes do nothing here; GameMatchNotifyListener posts the failure for 508
        // after this returns.
        if (notify.resCode == 200) {
            StringBuilder builder = StringBuilderCache.acquire();
            for (Integer uid : notify.players) {
                builder.append(uid).append("-");
            }
            LevelLogFacade.debug("GameMatchModel", "matched players: " + builder.toString());
            // The notify's own set is passed by reference, so loadEnemyInfo removes the current
            // user from notify.players itself.
            loadEnemyInfo(notify.players);

        }
    }

    /**
     * Team path, filtered by inviteId instead of seqId. When no invitation is stored, a notify
     * with any inviteId is accepted.
     */
    void handle2V2MatchNotify(@Nullable UserGameMatchNotify notify) {
        if (notify == null) {
            LevelLogFacade.warn("GameMatchModel", "handle2V2GameMatchNotify: notify is null. returned.");
            return;
        }

        if (invitingInfo != null && notify.inviteId != invitingInfo.inviteId) {
            LevelLogFacade.warn("GameMatchModel", "invite id not match, ignore, cur: " + invitingInfo.inviteId
                    + ",notify: " + notify.inviteId);
            return;
        }

        List<TeamPlayerInfo> teamPlayers = notify.vTeamPlayers;
        if (CollectionUtils.isEmpty(teamPlayers)) {
            LevelLogFacade.warn("GameMatchModel", "handle2V2GameMatchNotify: teamPlayers is null. returned.");
            return;
        }

        if (notify.resCode == 200) {
            if (teamPlayers.size() == 0) {
                LevelLogFacade.warn("GameMatchModel", "handle2V2GameMatchNotify: In SELF_2V2 Mode, notify.vTeamPlayers size should be more then 0. returned.");
                return;
            }

            // Entry 0 is taken as the user's team and entry 1 as the opponents; with a single
            // entry the opponent set stays empty.
            Set<Integer> myTeam = new HashSet<>();
            if (teamPlayers.size() > 0) {
                myTeam.addAll(teamPlayers.get(0).teamPlayerUids);
            }

            Set<Integer> opTeam = new HashSet<>();
            if (teamPlayers.size() > 1) {
                opTeam.addAll(teamPlayers.get(1).teamPlayerUids);
            }

            loadPlayersInfo(opTeam, myTeam);
        }
    }

    /**
     * Removes the current user, then posts null if nobody is left, or else fetches the rest and
     * posts them as candidates. E.g. players {7, 9} with current uid 7 fetch only uid 9. A null
     * result map posts nothing.
     */
    private void loadEnemyInfo(Set<Integer> uids) {
        uids.remove(UserSession.getUid());

        if (uids.size() == 0) {
            matchPlayersLiveData.postValue(null);
        } else {
            MatchMembers matchMembers = new MatchMembers();
            UserInfoRepository.getInstance()
                    .getUserInfos(new ArrayList<>(uids), 53L)
                    .onSuccess(uis -> {
                        LevelLogFacade.debug("GameMatchModel", "load user info: " + uids.size());
                        Map<Integer, UserExtraInfo> infoMap = uis.getResult();
                        if (infoMap != null) {
                            matchMembers.candidates.addAll(infoMap.values());
                            matchPlayersLiveData.postValue(matchMembers);
                        }
                        return null;
                    });

        }
    }

    /**
     * Fetches teammates first and posts a MatchMembers holding only them. It then fetches the
     * enemies and posts the same instance again with candidates filled, so observers get two
     * updates that share one object.
     */
    private void loadPlayersInfo(Set<Integer> enemyUids, Set<Integer> teammateUids) {
        if (enemyUids == null || teammateUids == null) {
            LevelLogFacade.debug("GameMatchModel", "onPlayersMatched none of enemyUids or teammateUids can be null! returned.");
            matchPlayersLiveData.postValue(null);
            return;
        }

        MatchMembers matchMembers = new MatchMembers();
        UserInfoRepository
                .getInstance()
                .getUserInfos(new ArrayList<>(teammateUids), 53L)
                .onSuccessTask(task -> {
                    Map<Integer, UserExtraInfo> userExtraInfoMap = task.getResult();
                    if (userExtraInfoMap != null) {
                        matchMembers.members.addAll(userExtraInfoMap.values());
                    }
                    LevelLogFacade.debug("GameMatchModel", "query teammate info size = " + matchMembers.members.size());
                    matchPlayersLiveData.postValue(matchMembers);
                    return UserInfoRepository
                            .getInstance()
                            .getUserInfos(new ArrayList<>(enemyUids), 53L);
                }, Task.UI_THREAD_EXECUTOR)
                .onSuccess(task -> {
                    Map<Integer, UserExtraInfo> userExtraInfoMap = task.getResult();
                    if (userExtraInfoMap != null) {
                        matchMembers.candidates.addAll(userExtraInfoMap.values());
                    }
                    LevelLogFacade.debug("GameMatchModel", "query enemy info size = " + matchMembers.candidates.size());
                    matchPlayersLiveData.postValue(matchMembers);
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }


    /**
     * Clears the live flag and the countdown before posting, so a pending timeout cannot post -2
     * afterwards. Success posts matchingState (state 1), not successState; failure posts the given
     * code.
     */
    void postMatchResult(boolean matchSuc, int code) {
        isMatching.set(false);
        cancelLocalCountdown();
        if (!matchSuc) {
            matchStateLiveData.postValue(MatchState.failedState(code));
        } else {
            matchStateLiveData.postValue(MatchState.matchingState());
        }
    }

    LiveData<MatchState> getMatchStateLiveData() {
        return matchStateLiveData;
    }

    /**
     * invitingInfo must not be null, since its fields are read without a check. A call while a
     * request is live only logs a warning and goes on, taking a new seqId, so notifies for the
     * earlier request are dropped afterwards. The matchType argument is only forwarded to the
     * request and is not stored; isTeamMode reads the value set by setMatchType.
     */
    LiveData<MatchState> startMatching(InvitingInfo invitingInfo, int gameType, int num,
                                        int
                                        betCount, int matchType) {
        LevelLogFacade.info("GameMatchModel", "startMatching() called with: invitingInfo = [" + invitingInfo + "], gameType = [" + gameType + "], num = [" + num + "], betCount = [" + betCount + "], matchType = [" + matchType + "]");

        if (!isMatching.compareAndSet(false, true)) {
            LevelLogFacade.warn("GameMatchModel", "matching now!");
        }
        this.gameType = gameType;
        this.playerNum = num;
        seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        requestTimeMillis = timeGenerator.nextSeqId();
        List<Integer> linkUids = new ArrayList<>();
        // A teammateUid of 0 sends an empty link list.
        if (invitingInfo.teammateUid != 0) {
            linkUids.add(invitingInfo.teammateUid);
        }
        GameMatchApi.startMatch(invitingInfo.inviteId, linkUids, this.gameType, this.playerNum, seqId, requestTimeMillis, betCount, matchType)
                .continueWith(task -> {
                    if (!isMatching.get()) {
                        LevelLogFacade.error("GameMatchModel", "not matching now, may has finished match");
                    } else {
                        if (task.isFaulted()) {
                            ProtocolException protocolException = null;
                            if (task.getError() instanceof ProtocolException) {
                                protocolException = (ProtocolException) task.getError();
                            }
                            matchStateLiveData.postValue(MatchState.failedState(
                                    protocolException != null ? protocolException.getErrorCode() : -1));
                            isMatching.set(false);
                        } else if (task.isCancelled()) {
                            matchStateLiveData.postValue(MatchState.failedState(-1));
                            isMatching.set(false);
                        } else if (task.getResult() != 200) {
                            matchStateLiveData.postValue(MatchState.failedState(task.getResult()));
                            isMatching.set(false);
                        } else {
                            long lockTime = getLockTimeMillis();
                            matchStateLiveData.postValue(
                                    MatchState.successState(getMatchTimeoutMillis(), lockTime));
                            startLocalCountdown(lockTime);
                        }
                        LevelLogFacade.error("GameMatchModel", "match req result: " + task.getResult());
                    }
                    return null;
                });
        return matchStateLiveData;
    }

    /**
     * Reads the timeout from AccountPrefs; a negative value falls back to 5 s. E.g. 8 gives 8000
     * ms.
     */
    public long getMatchTimeoutMillis() {
        int timeoutSec = AccountPrefs.getMatchTimeoutSec();
        if (timeoutSec < 0) {
            timeoutSec = 5;
        }
        return timeoutSec * 1000;
    }

    /**
     * Same rule with a 30 s fallback; this value sets the local countdown. E.g. -1 gives 30000 ms,
     * and 0 gives 0, which posts the countdown with no delay.
     */
    public long getLockTimeMillis() {
        int timeoutSec = AccountPrefs.getLockTimeSec();
        if (timeoutSec < 0) {
            timeoutSec = 30;
        }
        return timeoutSec * 1000;
    }

    LiveData<MatchMembers> getMatchPlayersLiveData() {
        return matchPlayersLiveData;
    }

    /**
     * Returns a new LiveData on each call, filled with the current user's info and, when the
     * invitation has teammates, the teammate's. It is posted only when the fetch succeeds, so it
     * stays empty on failure.
     */
    LiveData<Map<Integer, UserExtraInfo>> getUsersInfo(
            InvitingInfo invitingInfo) {
        android.arch.lifecycle.MutableLiveData<Map<Integer, UserExtraInfo>> mapLiveData =
                new android.arch.lifecycle.MutableLiveData<>();
        List<Integer> uids = new ArrayList<>();
        uids.add(UserSession.getUid());
        if (invitingInfo.doIHaveTeammates()) {
            uids.add(invitingInfo.teammateUid);
        }
        UserInfoRepository.getInstance()
                .getUserInfos(uids, 53L)
                .onSuccess(uis -> {
                    mapLiveData.postValue(uis.getResult());
                    return null;
                });
        return mapLiveData;
    }

    private void startLocalCountdown(long millis) {
        LevelLogFacade.debug("GameMatchModel", "start local countdown: " + millis);
        // Removing first keeps at most one pending countdown, so a repeated start restarts the
        // timer instead of stacking a second one.
        MainThreadUtils.removeFromMainThread(localCountdownTask);
        MainThreadUtils.postOnMainThreadDelayed(localCountdownTask, millis);
    }

    private void cancelLocalCountdown() {
        MainThreadUtils.removeFromMainThread(localCountdownTask);
    }

    boolean isMatching() {
        return isMatching.get();
    }

    void cancelMatching() {
        // compareAndSet turns a cancel without a live request into a no-op, and ensures that two
        // racing cancels send only one request. The request reuses the gameType, playerNum, seqId
        // and requestTimeMillis of the last start.
        if (!isMatching.compareAndSet(true, false)) {
            LevelLogFacade.warn("GameMatchModel", "not matching now!");
            return;
        }
        cancelLocalCountdown();
        GameMatchApi.cancelMatch(gameType, playerNum, seqId, requestTimeMillis)
                .continueWith(task -> TaskLogs.logResult("GameMatchModel", task));
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        LevelLogFacade.info("GameMatchModel", "onCleared");

        cancelLocalCountdown();
        ProtoSourceHelper.getInstance().unregisterPush(matchNotifyListener);
        ProtoSourceHelper.getInstance().unregisterPush(chickFightStartListener);
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    /**
     * Match types 2 and 3 route notifies to handle2V2MatchNotify; every other value goes to
     * handleMatchNotify.
     */
    public boolean isTeamMode() {
        return matchType == 2 || matchType == 3;
    }

    /**
     * Snapshot posted to observers. matchingState sets state 1, failedState sets state 2 with a
     * resCode, and successState sets state 3 with timing values. None of the factories sets msg.
     */
    public static class MatchState {

        public int state;
        public long timeoutMillis;
        public long lockTimeMillis;
        public int resCode;
        public String msg;

        public static MatchState successState(long lockTimeMillis, long timeoutMillis) {
            MatchState matchState = new MatchState();
            matchState.state = 3;
            matchState.lockTimeMillis = lockTimeMillis;
            matchState.timeoutMillis = timeoutMillis;
            return matchState;
        }

        static MatchState matchingState() {
            MatchState matchState = new MatchState();
            matchState.state = 1;
            return matchState;
        }

        static MatchState failedState(int resCode) {
            MatchState matchState = new MatchState();
            matchState.state = 2;
            matchState.resCode = resCode;
            return matchState;
        }

        public boolean isFailed() {
            return state == 2;
        }

        public boolean isSuccess() {
            return state == 3;
        }

        @Override
        public String toString() {
            return "MatchState{" +
                    "state=" + state +
                    ", timeoutInMills=" + timeoutMillis +
                    ", lockTimeInMills=" + lockTimeMillis +
                    ", resCode=" + resCode +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    public void setInvitingInfo(InvitingInfo invitingInfo) {
        this.invitingInfo = invitingInfo;
    }
}
