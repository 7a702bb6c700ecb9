/*
 * Feeds invitingFriends with InvitingFriendBean lists: loadFriends restarts the repository's
 * paging and loadInvitingFriends asks for the next chunk, and both deliver through their
 * callbacks. The repository keeps the paging state, so loadInvitingFriends yields only null until
 * loadFriends has produced data, and null also stands for an error.
 */
package sg.bigo.game.friend.model;

import android.arch.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.bean.InvitingFriendBean;
import sg.bigo.game.friend.repository.FriendRepository;
import sg.bigo.log.LevelLogFacade;

public class FriendsViewModel extends FriendBaseModel {

    MutableLiveData<List<InvitingFriendBean>> invitingFriends;
    private MutableLiveData<Map<Integer, Short>> friendStatus = new MutableLiveData<>();

    public MutableLiveData<List<InvitingFriendBean>> getInvitingFriends() {
        return invitingFriends;
    }

    public FriendsViewModel() {
        invitingFriends = new MutableLiveData<>();
        repository = new FriendRepository();
    }

    public void loadFriends() {
        // 加载刷新friend列表
        repository
                .refresh()
                .continueWith(new InvitingFriendsCallback(this));
    }

    public void loadInvitingFriends() {
        repository
                .loadMore()
                .continueWith(new FriendsListCallback(this));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        LevelLogFacade.info("FriendsViewModel", "onCleared() called");
    }

    /**
     * Null in gives null out; otherwise there is one InvitingFriendBean per FriendBean in the same
     * order, so an empty list stays empty.
     */
    final List<InvitingFriendBean> toInvitingBeans(List<FriendBean> friendBeans) {
        List<InvitingFriendBean> result = null;
        if (friendBeans != null) {
            result = new ArrayList<>();
            for (FriendBean bean : friendBeans) {
                result.add(new InvitingFriendBean(bean));
            }
        }
        return result;
    }

}
