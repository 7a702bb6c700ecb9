/*
 * Backs a live room where a host invites friends into a game. Request methods wrap GameProxy
 * calls, while GameInviteManager pushes status and match events back through the two listener
 * interfaces this class implements. A status event reaches the UI only after setInvitingInfo has
 * supplied the current invite, and only when the event's inviteId matches it; it then feeds either
 * inviteSuccess or friendList. The constructor registers both listeners with the manager singleton
 * and onCleared removes them, so the manager stops calling this instance once its owner is done
 * with it.
 */
package sg.bigo.game.invitingfriend.model;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import bolts.Task;

import java.util.ArrayList;

import sg.bigo.game.invitingfriend.GameProxy;
import sg.bigo.game.invitingfriend.InvitingInfo;
import sg.bigo.game.invitingfriend.bean.AbstractResult;
import sg.bigo.game.invitingfriend.bean.InviteFriendResult;
import sg.bigo.game.invitingfriend.bean.LivingRoomFriendBean;
import sg.bigo.game.invitingfriend.notify.GameInviteManager;
import sg.bigo.game.invitingfriend.protocol.GameInviteOpRes;
import sg.bigo.game.invitingfriend.protocol.StartInviteGameRes;
import sg.bigo.game.utils.format.Strings;

public class LivingRoomViewModel extends InvitingViewModel
        implements GameInviteManager.MatchListener, GameInviteManager.InviteStatusListener {

    private static final String TAG = "LivingRoomViewModel";

    /**
     * Written only by onMatchChanged; it holds true while matching is in progress.
     */
    private MutableLiveData<Boolean> loadingState;
    /**
     * Every status event is dropped while this is null, and events whose inviteId differs from its
     * inviteId are dropped too.
     */
    private InvitingInfo invitingInfo;
    /**
     * Receives true when the matching invite reports that it was released.
     */
    private MutableLiveData<Boolean> inviteSuccess;
    /**
     * Kept apart from the inherited inviteResult; it carries the single-friend outcomes posted by
     * inviteFriend.
     */
    private MutableLiveData<InviteFriendResult> inviteResult2;
    private MutableLiveData<ArrayList<LivingRoomFriendBean>> friendList;

    public LivingRoomViewModel() {
        Log.d(TAG, TAG);
        loadingState = new MutableLiveData<>();
        inviteResult2 = new MutableLiveData<>();
        friendList = new MutableLiveData<>();
        inviteSuccess = new MutableLiveData<>();
        // Registering here means events can arrive before setInvitingInfo is called, and
        // onInviteStatusChanged discards them until it is.
        GameInviteManager.getInstance().addInviteStatusListener(this);
        GameInviteManager.getInstance().addMatchListener(this);
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public void setInvitingInfo(InvitingInfo invitingInfo) {
        this.invitingInfo = invitingInfo;
    }

    public MutableLiveData<Boolean> getInviteSuccess() {
        return inviteSuccess;
    }

    public MutableLiveData<ArrayList<LivingRoomFriendBean>> getFriendList() {
        return friendList;
    }

    public MutableLiveData<InviteFriendResult> getInviteResult2() {
        return inviteResult2;
    }

    /**
     * Sends the start request for matchId and only logs the response; no LiveData is updated from
     * this path.
     */
    public void startGame(long matchId) {
        GameProxy.startGame2(matchId).continueWith(task -> {
            StartInviteGameRes res = task.getResult();
            Log.d(TAG, "(startGame): " + res);
            if (res != null) {
                AbstractResult result = new AbstractResult();
                result.resCode = res.resCode;
                result.errMsg = "";
            }
            return null;
        });
    }

    /**
     * Hands the mapped result back to the caller instead of posting it. The task result is null
     * when the response is null, and any resCode, failures included, is passed through for the
     * caller to check.
     */
    public Task<InviteFriendResult> inviteFriendForStartGame(int gameType, Integer... friends) {
        return GameProxy.inviteFriends(gameType, 0, friends).continueWith(task -> {
            InviteFriendResult friendResult = null;
            GameInviteOpRes res = task.getResult();
            if (res != null) {
                friendResult = new InviteFriendResult();
                friendResult.inviteId = res.inviteId;
                friendResult.resCode = res.resCode;
                friendResult.resultCount = res.roomNum;
                friendResult.errMsg = "";
                friendResult.userStateMap = res.userStateMap;
                Log.d(TAG, Strings.format("inviteFriendForStartGame[friendResult=%s]", friendResult.toString()));
            }
            return friendResult;
        });
    }

    /**
     * Unlike inviteFriendForStartGame, this posts to inviteResult2 only when resCode is 200, and
     * it tags the result with friendUid so observers know which friend it concerns. Any other
     * outcome is only logged.
     */
    public void inviteFriend(long matchId, int gameType, int friendUid) {
        GameProxy.inviteFriendsById(matchId, gameType, 0, friendUid).continueWith(task -> {
            GameInviteOpRes opRes = task.getResult();
            Log.i(TAG, "(inviteFriend): " + (opRes == null ? null : opRes.resCode));
            if (opRes != null && opRes.resCode == 200) {
                InviteFriendResult friendResult = new InviteFriendResult();
                friendResult.inviteId = opRes.inviteId;
                friendResult.resCode = opRes.resCode;
                friendResult.errMsg = "";
                friendResult.inviteFriendUid = friendUid;
                friendResult.userStateMap = opRes.userStateMap;
                Log.i(TAG, "(inviteFriend): " + friendResult);
                inviteResult2.postValue(friendResult);
            }
            return null;
        });
    }

    /**
     * Maps the response exactly as inviteFriendForStartGame does, but goes through
     * inviteFriendsOfType, which takes no matchId; a null response yields a null task result.
     */
    public Task<InviteFriendResult> replayGame(int gameType, Integer... friends) {
        return GameProxy.inviteFriendsOfType(gameType, 0, friends).continueWith(task -> {
            GameInviteOpRes res = task.getResult();
            InviteFriendResult friendResult = null;
            if (res != null) {
                friendResult = new InviteFriendResult();
                friendResult.inviteId = res.inviteId;
                friendResult.resCode = res.resCode;
                friendResult.resultCount = res.roomNum;
                friendResult.errMsg = "";
                friendResult.userStateMap = res.userStateMap;
                Log.d(TAG, Strings.format("replayGame[friendResult=%s]", friendResult.toString()));
            }
            return friendResult;
        });
    }

    /**
     * Pulls the room's newest state; it reaches the friend list as a pushed status of this invite
     * would.
     */
    public void pullGameInviteStatus() {
        // The fetched status is routed through onInviteStatusChanged on the UI thread, so the same
        // inviteId filter applies. onSuccess skips the continuation entirely if the fetch faults
        // or is cancelled.
        GameInviteManager.getInstance().fetchProfileAndNotify(null).onSuccess(task -> {
            onInviteStatusChanged(task.getResult());
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void releaseLivingRoom(long matchId) {
        GameProxy.cancelInvite(matchId).continueWith(task -> {
            Log.d(TAG, "(releaseLivingRoom): " + String.valueOf((Object) task.getResult()));
            return null;
        });
    }

    /**
     * Declines the invite using the given status code and only logs the outcome; like
     * releaseLivingRoom, it leaves every LiveData untouched.
     */
    public void exitLivingRoom(long matchId, int status) {
        GameProxy.declineInvite(matchId, status).continueWith(task -> {
            Log.d(TAG, "(exitLivingRoom): " + String.valueOf((Object) task.getResult()));
            return null;
        });
    }

    /**
     * Example: with invitingInfo.inviteId 5, a status whose inviteId is 7 is logged and dropped. A
     * status with inviteId 5 posts true to inviteSuccess if it reports a release, and otherwise
     * posts its friends to friendList.
     */
    @Override
    public void onInviteStatusChanged(GameInviteManager.GameInviteStatus gameInviteStatus) {
        if (gameInviteStatus == null) {
            Log.d(TAG, "onInviteStatusChange[gameInviteStatus is null]");
            return;
        }
        // Read once into a local so the null check and the id comparison see the same object even
        // if setInvitingInfo runs in between.
        InvitingInfo livingRoomInfo = invitingInfo;
        if (livingRoomInfo == null) {
            Log.i(TAG, "(onInviteStatusChange): livingRoomBean is null");
            return;
        }
        Log.d(TAG, Strings.format("onInviteStatusChange[gameInviteStatus=%s]", gameInviteStatus.toString()));
        if (livingRoomInfo.inviteId != gameInviteStatus.inviteId) {
            Log.d(TAG, Strings.format("onInviteStatusChange[not same inviteId, currentId=%d, inviteId=%d]", livingRoomInfo.inviteId, gameInviteStatus.inviteId));
        } else if (gameInviteStatus.isInviteRelease()) {
            this.inviteSuccess.postValue(true);
        } else {
            friendList.postValue(gameInviteStatus.friends);
        }
    }

    /**
     * setValue has to run on the main thread, so this listener must be called there. Once matching
     * starts, the listener removes itself, and later match changes, including the end of matching,
     * no longer reach loadingState.
     */
    @Override
    public void onMatchChanged(boolean isMatching) {
        this.loadingState.setValue(isMatching);
        if (isMatching) {
            GameInviteManager.getInstance().removeMatchListener(this);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Log.d(TAG, "onCleared");
        // Removing the match listener here covers the case where matching never became true,
        // because then onMatchChanged left the listener registered.
        GameInviteManager.getInstance().removeInviteStatusListener(this);
        GameInviteManager.getInstance().removeMatchListener(this);
    }
}
