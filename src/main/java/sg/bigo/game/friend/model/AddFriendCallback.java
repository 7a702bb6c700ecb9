/*
 * Relays an add-friend task into the LiveData that OperateFriendModel.addFriend returned:
 * onSuccess posts the pair unchanged, while onError posts false with the throwable's message, so
 * observers never receive an exception object.
 */
package sg.bigo.game.friend.model;

import android.arch.lifecycle.MutableLiveData;
import android.util.Pair;

import sg.bigo.game.utils.lifecycle.TaskObserver;

class AddFriendCallback extends TaskObserver<Pair<Boolean, String>> {
    final OperateFriendModel model;
    final MutableLiveData liveData;

    AddFriendCallback(OperateFriendModel model, MutableLiveData liveData) {
        this.model = model;
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(Pair<Boolean, String> result) {
        liveData.postValue(result);
    }

    @Override
    public void onError(Throwable err) {
        liveData.postValue(new Pair<>(false, err.getMessage()));
    }
}
