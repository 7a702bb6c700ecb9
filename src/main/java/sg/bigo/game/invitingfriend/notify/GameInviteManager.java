/*
 * Turns server pushes about game invites and matching into listener callbacks. Invite-release and
 * user-status pushes come in through two push callbacks that post them to the notifies LiveData on
 * the main thread, and one forever observer routes each packet by its exact class. Release pushes
 * become INVITE_RELEASE statuses. User-status pushes become INVITE_KICK statuses after a batch
 * profile lookup. Both reach InviteStatusListeners through notifyInviteStatusChange, which marks
 * the first status per invite id as new. Match pushes skip the LiveData and go straight to
 * MatchListeners, while fetchInviteStatus and the public fetchProfileAndNotify build a status and
 * return it through a Task instead.
 */
package sg.bigo.game.invitingfriend.notify;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.game.invitingfriend.GameProxy;
import sg.bigo.game.invitingfriend.bean.InviteFriendResult;
import sg.bigo.game.invitingfriend.bean.InvitingFriendListResult;
import sg.bigo.game.invitingfriend.bean.LivingRoomFriendBean;
import sg.bigo.game.invitingfriend.protocol.GameInviteReleaseNotify;
import sg.bigo.game.invitingfriend.protocol.GamePullInviteInfoRes;
import sg.bigo.game.invitingfriend.protocol.GameUpdateUserStatusNotify;
import sg.bigo.game.invitingfriend.protocol.GameUserStatusInfo;
import sg.bigo.game.match.protocol.UserGameMatchNotify;
import sg.bigo.game.usersystem.info.UserInfoLet;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.PushCallback;

/**
 * 游戏邀请房间落地
 */
public class GameInviteManager {
    /**
     * Invite ids already passed through notifyInviteStatusChange; ids are only ever added, so an
     * id counts as new once per singleton.
     */
    private Set<Long> notifiedInviteIds = new HashSet<>();

    /**
     * Each push callback holds this manager; registerPushListeners hands all three to
     * ProtoSourceHelper during construction.
     */
    private final PushCallback<UserGameMatchNotify> matchListener = new MatchNotifyListener(this);
    private final PushCallback<GameInviteReleaseNotify> inviteReleaseListener = new InviteReleaseListener(this);
    private final PushCallback<GameUpdateUserStatusNotify> friendInviteListener = new FriendInviteListener(this);

    private List<InviteStatusListener> inviteStatusListeners = new ArrayList<>();
    private List<MatchListener> matchListeners = new ArrayList<>();
    /**
     * Hand-off point: the two push callbacks set packets here on the main thread, and the
     * constructor's observer consumes them.
     */
    MutableLiveData<ProtoPacket> notifies = new MutableLiveData<>();

    /**
     * The holder class builds the instance on the first call, and that call must be on the main
     * thread because the constructor calls LiveData.observeForever.
     */
    public static GameInviteManager getInstance() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        static GameInviteManager instance = new GameInviteManager();
    }

    private GameInviteManager() {
        registerPushListeners();

        // Registered forever and never removed, so this observer lives as long as the instance;
        // null values are skipped.
        notifies.observeForever(packet -> {
            if (packet != null) {
                Log.d("LivingRoomNotifies", Strings.format("LivingRoomNotifies[observeForever, notify=%s]", packet.toString()));
                // Because packets are matched by exact class, a subclass of either notify type
                // falls through both branches and is ignored, as is any other packet type.
                Class clazz = packet.getClass();
                if (clazz == GameInviteReleaseNotify.class) {
                    handleInviteRelease((GameInviteReleaseNotify) packet);
                } else if (clazz == GameUpdateUserStatusNotify.class) {
                    fetchProfileAndNotify((GameUpdateUserStatusNotify) packet);
                }
            }
        });
    }

    /**
     * Builds an INVITE_RELEASE status carrying only the invite id; friends stays null and role
     * stays 0.
     */
    private void handleInviteRelease(GameInviteReleaseNotify notify) {
        if (notify != null) {
            GameInviteStatus inviteStatus = new GameInviteStatus();
            inviteStatus.changeType = GameInviteStatus.INVITE_RELEASE;
            inviteStatus.inviteId = notify.inviteId;
            Log.d("LivingRoomNotifies", "handleInviteReleaseNotify() called with: realNotify = [" + notify + "]");

            notifyInviteStatusChange(inviteStatus);
        }
    }

    /**
     * Builds an INVITE_KICK status from a user-status push, fetching the listed users' profiles
     * first; a null notify or an empty status list produces no callback.
     */
    private void fetchProfileAndNotify(GameUpdateUserStatusNotify realNotify) {
        Log.d("LivingRoomNotifies", "fetchProfileAndNotifyGameInviteStatus() called with: realNotify = [" + realNotify + "]");
        if (realNotify == null || realNotify.userStatusList == null || realNotify.userStatusList.size() == 0) {
            return;
        }
        final GameInviteStatus livingRoomQuery = new GameInviteStatus();
        livingRoomQuery.inviteId = realNotify.inviteId;
        livingRoomQuery.changeType = GameInviteStatus.INVITE_KICK;
        livingRoomQuery.friends = new ArrayList<>();
        // The continuation runs on the UI thread executor, which notifyInviteStatusChange needs
        // because it is marked @MainThread and touches plain ArrayList and HashSet fields.
        UserInfoLet.batchGetUserInfo(realNotify.getUids(), 53L).continueWith(resp -> {
            // Listeners are called either way. When resp.isFaulted() or resp.isCancelled() is true, or no profiles
            // come back, friends is empty.
            if (!resp.isFaulted() && !resp.isCancelled()) {
                List<UserExtraInfo> list = resp.getResult();
                if (list != null && list.size() > 0) {
                    Map<Integer, UserExtraInfo> map = new HashMap<>();
                    for (UserExtraInfo info : list) {
                        map.put(info.uid, info);
                    }

                    // Each status entry gets one bean, in push order, even when its uid got no
                    // profile, in which case the bean holds a null UserExtraInfo; statuses for
                    // uids 5 and 9 with only 9 returned give (null, 5) and (info9, 9).
                    for (int i = 0; i < realNotify.userStatusList.size(); i++) {
                        GameUserStatusInfo statusInfo = realNotify.userStatusList.get(i);
                        UserExtraInfo userExtraInfo = map.get(statusInfo.uid);
                        livingRoomQuery.friends.add(new LivingRoomFriendBean(userExtraInfo, statusInfo));
                    }
                }
                notifyInviteStatusChange(livingRoomQuery);
            } else {
                Log.e("LivingRoomNotifies", "LivingRoom Notify fetch profile failed.");
                notifyInviteStatusChange(livingRoomQuery);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Runs the lookup on an IO executor thread; the result skips notifyInviteStatusChange, so
     * newInvite stays false.
     */
    public Task<GameInviteStatus> fetchInviteStatus(final InvitingFriendListResult result) {
        final TaskCompletionSource<GameInviteStatus> inviteStatusTaskCompletionSource = new TaskCompletionSource<>();

        TaskExecutor.getInstance().execute(TaskType.IO, () -> fetchInviteStatus(result, inviteStatusTaskCompletionSource));

        return inviteStatusTaskCompletionSource.getTask();
    }

    /**
     * With null or empty invitees the task completes at once with a null result.
     */
    public void fetchInviteStatus(final InvitingFriendListResult result, final TaskCompletionSource<GameInviteStatus> inviteStatusTaskCompletionSource) {
        if (result == null || result.invitees == null || result.invitees.size() == 0) {
            inviteStatusTaskCompletionSource.setResult(null);
            return;
        }

        // Unlike the push path, a failed or empty profile fetch still completes the task with this
        // status: inviteId set, friends empty, role 0.
        final GameInviteStatus livingRoomQuery = new GameInviteStatus();
        livingRoomQuery.inviteId = result.inviteId;
        livingRoomQuery.changeType = GameInviteStatus.INVITE_KICK;
        livingRoomQuery.friends = new ArrayList<>();

        UserInfoLet.batchGetUserInfo(result.getUidList(), 53L).continueWith(resp -> {
            if (!resp.isFaulted() && !resp.isCancelled()) {
                List<UserExtraInfo> list = resp.getResult();
                if (list != null && list.size() > 0) {
                    Map<Integer, UserExtraInfo> map = new HashMap<>();
                    for (UserExtraInfo info : list) {
                        map.put(info.uid, info);
                    }

                    for (int i = 0; i < result.invitees.size(); i++) {
                        GameUserStatusInfo statusInfo = result.invitees.get(i);
                        // role is copied only from the entry whose uid matches UserSession's uid,
                        // and only when profiles came back; otherwise it stays 0.
                        if (statusInfo.uid == UserSession.getMyUid()) {
                            livingRoomQuery.role = statusInfo.role;
                        }
                        UserExtraInfo userExtraInfo = map.get(statusInfo.uid);
                        livingRoomQuery.friends.add(new LivingRoomFriendBean(userExtraInfo, statusInfo));
                    }
                }
                inviteStatusTaskCompletionSource.setResult(livingRoomQuery);
            } else {
                inviteStatusTaskCompletionSource.setResult(livingRoomQuery);
            }
            return null;
        });

    }

    /**
     * Pulls the current room from the server and fetches its members' profiles, as
     * fetchInviteStatus does; inviteResult, the invite that changed the room, is only logged. A
     * failed pull leaves no invitees, so the task completes with a null result.
     */
    public Task<GameInviteStatus> fetchProfileAndNotify(@Nullable InviteFriendResult inviteResult) {
        Log.d("LivingRoomNotifies", "fetchProfileAndNotify() called with: inviteResult = [" + inviteResult + "]");
        // onSuccessTask skips this continuation when the pull faults or is cancelled, so the
        // returned task carries that error or cancellation instead of a null result.
        return GameProxy.getInvitingFriends().onSuccessTask(task -> {
            GamePullInviteInfoRes res = task.getResult();
            InvitingFriendListResult result = new InvitingFriendListResult();
            if (res != null && res.resCode == 200) {
                result.resCode = res.resCode;
                result.inviteId = res.inviteId;
                result.invitees = res.userStatusList;
            }
            return fetchInviteStatus(result);
        });
    }

    /**
     * 分发匹配状态
     */
    void dispatchMatchState(UserGameMatchNotify notify) {
        // A null notify is ignored; otherwise every MatchListener gets true only when resCode is
        // 200, and false for any other code.
        if (notify != null) {
            // Iterating over a copy lets a listener add or remove listeners from inside its
            // callback without a ConcurrentModificationException.
            for (MatchListener matchListener : new ArrayList<>(matchListeners)) {
                matchListener.onMatchChanged(notify.resCode == 200);
            }
        }
    }

    private void registerPushListeners() {
        ProtoSourceHelper.getInstance().registerPush(inviteReleaseListener);
        ProtoSourceHelper.getInstance().registerPush(friendInviteListener);
        ProtoSourceHelper.getInstance().registerPush(matchListener);
    }

    /**
     * Null and listeners already present (by equals) are ignored, so a listener added twice is
     * still called once per change; addInviteStatusListener follows the same rule.
     */
    public void addMatchListener(MatchListener listener) {
        if (listener != null && !matchListeners.contains(listener)) {
            matchListeners.add(listener);
        }
    }

    public void addInviteStatusListener(InviteStatusListener listener) {
        if (listener != null && !inviteStatusListeners.contains(listener)) {
            inviteStatusListeners.add(listener);
        }
    }

    /**
     * Removes the first equal entry; removing a listener that was never added does nothing.
     */
    public void removeInviteStatusListener(InviteStatusListener listener) {
        inviteStatusListeners.remove(listener);
    }

    public void removeMatchListener(MatchListener listener) {
        matchListeners.remove(listener);
    }

    /**
     * Every caller shown reaches this on the main thread, which the plain id set and listener list
     * rely on.
     */
    @MainThread
    private void notifyInviteStatusChange(@NonNull GameInviteStatus livingRoomQuery) {
        Log.d("LivingRoomNotifies", Strings.format("notifyInviteStatusChange[callback size=%d]", inviteStatusListeners.size()));

        // 回调到 UI，是否为新邀请
        if (!notifiedInviteIds.contains(livingRoomQuery.inviteId)) {
            livingRoomQuery.newInvite = true;
            notifiedInviteIds.add(livingRoomQuery.inviteId);
        }

        for (InviteStatusListener callback : inviteStatusListeners) {
            callback.onInviteStatusChanged(livingRoomQuery);
        }
    }

    public interface InviteStatusListener {
        void onInviteStatusChanged(GameInviteStatus livingRoomQuery);
    }

    public interface MatchListener {
        void onMatchChanged(boolean match);
    }

    public static final class GameInviteStatus {
        public static final int INVITE_RELEASE = 1;
        public static final int INVITE_KICK = 2;

        public int changeType;
        public long inviteId;
        public byte role;
        /**
         * Null for INVITE_RELEASE statuses; for INVITE_KICK it is non-null but may be empty.
         */
        public ArrayList<LivingRoomFriendBean> friends;
        public boolean newInvite;

        public boolean isInviteRelease() {
            return changeType == INVITE_RELEASE;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("GameInviteStatus{");
            sb.append("changeType=").append(changeType);
            sb.append(", inviteId=").append(inviteId);
            sb.append(", role=").append(role);
            sb.append(", friends=").append(friends);
            sb.append(", newInvite=").append(newInvite);
            sb.append('}');
            return sb.toString();
        }
    }
}
