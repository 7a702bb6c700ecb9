/*
 * Runs single-user friend operations through the inherited FriendRepository and wraps each task in
 * a callback that posts into LiveData. searchFriend writes to the shared friendsLiveData behind
 * getFriends, so later searches replace earlier results, while the other methods create and return
 * a new LiveData per call that the caller must observe.
 */
package sg.bigo.game.friend.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Pair;

import java.util.List;

import sg.bigo.game.friend.bean.FriendBean;

public class OperateFriendModel extends FriendBaseModel {

    MutableLiveData<List<FriendBean>> friendsLiveData;

    public MutableLiveData<List<FriendBean>> getFriends() {
        return friendsLiveData;
    }

    public OperateFriendModel() {
        friendsLiveData = new MutableLiveData<>();
    }

    /**
     * Posts a one-element list with isFriend set when the short id resolves, or null when no user
     * matches or a step fails.
     */
    public void searchFriend(int friendShortId) {
        repository
                .getFriendByShortId(friendShortId)
                .continueWith(new SearchFriendCallback(this));
    }

    /**
     * True means the user's own friend limit is reached, in which case the repository has also
     * shown a toast.
     */
    public LiveData<Boolean> checkBuddyLimit() {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        repository
                .checkBuddyLimit()
                .continueWith(new BuddyLimitCallback(this, result));
        return result;
    }

    public LiveData<Boolean> isFriend(int peerUid) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        repository
                .isFriend(peerUid)
                .continueWith(new BuddyCheckCallback(this, result));
        return result;
    }

    public LiveData<Pair<Boolean, String>> addFriend(int peerUid,
                                                     String myName,
                                                     String peerName,
                                                     String leftMsg) {
        MutableLiveData<Pair<Boolean, String>> result = new MutableLiveData<>();

        repository
                .addBuddy(peerUid, myName, peerName, leftMsg)
                .continueWith(new AddFriendCallback(this, result));

        return result;
    }

    public LiveData<Pair<Boolean, String>> deleteFriend(int peerUid) {
        MutableLiveData<Pair<Boolean, String>> result = new MutableLiveData<>();

        repository
                .delBuddy(peerUid)
                .continueWith(new DelFriendCallback(this, result));

        return result;
    }

}
