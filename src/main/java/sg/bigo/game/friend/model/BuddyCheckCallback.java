/*
 * Relays the friend check from OperateFriendModel.isFriend into the LiveData that call returned;
 * onSuccess passes the Boolean through and onError posts false, so a failed check reads as not a
 * friend.
 */
package sg.bigo.game.friend.model;

import android.arch.lifecycle.MutableLiveData;

import sg.bigo.game.utils.lifecycle.TaskObserver;

class BuddyCheckCallback extends TaskObserver<Boolean> {
    final OperateFriendModel model;
    final MutableLiveData liveData;

    BuddyCheckCallback(OperateFriendModel model, MutableLiveData liveData) {
        this.model = model;
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(Boolean result) {
        liveData.postValue(result);
    }

    @Override
    public void onError(Throwable err) {
        liveData.postValue(false);
    }
}
