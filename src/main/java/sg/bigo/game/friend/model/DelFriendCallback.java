package sg.bigo.game.friend.model;

import android.arch.lifecycle.j;
import android.util.Pair;

import sg.bigo.game.utils.lifecycle.TaskObserver;

/**
 * Errors become (false, ""), so no server message reaches the caller on failure.
 */
class DelFriendCallback extends TaskObserver<Pair<Boolean, String>> {
    final OperateFriendModel model;
    final j liveData;

    DelFriendCallback(OperateFriendModel model, j liveData) {
        this.model = model;
        this.liveData = liveData;
    }

    @Override
    public void onSuccess2(Pair<Boolean, String> result) {
        liveData.z(result);
    }

    @Override
    public void onError(Throwable err) {
        liveData.z(new Pair<>(false, ""));
    }
}
