package sg.bigo.game.friend.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.j;
import android.util.Pair;

import java.util.List;

import sg.bigo.game.friend.bean.FriendBean;

public class OperateFriendModel extends FriendBaseModel {

    j<List<FriendBean>> friendsLiveData;

    public j<List<FriendBean>> getFriends() {
        return friendsLiveData;
    }

    public OperateFriendModel() {
        friendsLiveData = new j<>();
    }

    /**
     * All searches write the same friends holder, so a later result replaces an earlier one, and a
     * failure writes null.
     */
    public void searchFriend(int friendShortId) {
        repository
                .getFriendByShortId(friendShortId)
                .z(new SearchFriendCallback(this));
    }

    /**
     * Each of these calls returns a new holder that receives the one result of that call only.
     */
    public LiveData<Boolean> checkBuddyLimit() {
        j<Boolean> result = new j<>();
        repository
                .checkBuddyLimit()
                .z(new BuddyLimitCallback(this, result));
        return result;
    }

    public LiveData<Boolean> isFriend(int peerUid) {
        j<Boolean> result = new j<>();
        repository
                .isFriend(peerUid)
                .z(new BuddyCheckCallback(this, result));
        return result;
    }

    public LiveData<Pair<Boolean, String>> addFriend(int peerUid,
                                                     String myName,
                                                     String peerName,
                                                     String leftMsg) {
        j<Pair<Boolean, String>> result = new j<>();

        repository
                .addBuddy(peerUid, myName, peerName, leftMsg)
                .z(new AddFriendCallback(this, result));

        return result;
    }

    public LiveData<Pair<Boolean, String>> deleteFriend(int peerUid) {
        j<Pair<Boolean, String>> result = new j<>();

        repository
                .delBuddy(peerUid)
                .z(new DelFriendCallback(this, result));

        return result;
    }

}
