/*
 * Delivers the first chunk after a refresh into FriendsViewModel.invitingFriends as
 * InvitingFriendBeans; an error posts null, which is the same value an empty buddy list produces.
 */
package sg.bigo.game.friend.model;

import java.util.List;

import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.utils.lifecycle.TaskObserver;

class InvitingFriendsCallback extends TaskObserver<List<FriendBean>> {
    final FriendsViewModel model;

    InvitingFriendsCallback(FriendsViewModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(List<FriendBean> result) {
        model.invitingFriends.postValue(model.toInvitingBeans(result));
    }

    @Override
    public void onError(Throwable err) {
        model.invitingFriends.postValue(null);
    }
}
