/*
 * Posts the result of OperateFriendModel.searchFriend into the model's shared friendsLiveData; a
 * failed task posts null, the same value as a short id with no matching user.
 */
package sg.bigo.game.friend.model;

import java.util.List;

import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.utils.lifecycle.TaskObserver;

class SearchFriendCallback extends TaskObserver<List<FriendBean>> {
    final OperateFriendModel model;

    SearchFriendCallback(OperateFriendModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(List<FriendBean> result) {
        model.friendsLiveData.postValue(result);
    }

    @Override
    public void onError(Throwable err) {
        model.friendsLiveData.postValue(null);
    }
}
