/*
 * Receives GameUpdateUserStatusNotify pushes, logs each, and posts it to the manager's notifies
 * LiveData on the main thread, where setValue must run; the manager's observer then fetches the
 * listed users' profiles.
 */
package sg.bigo.game.invitingfriend.notify;

import android.util.Log;

import sg.bigo.game.invitingfriend.protocol.GameUpdateUserStatusNotify;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.svcapi.PushCallback;

class FriendInviteListener extends PushCallback<GameUpdateUserStatusNotify> {
    private final GameInviteManager manager;

    FriendInviteListener(GameInviteManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPush(GameUpdateUserStatusNotify notify) {
        Log.d("LivingRoomNotifies", "onPush() called with: notify = [" + notify + "]");
        MainThreadUtils.runOnMainThread(() -> manager.notifies.setValue(notify));
    }
}
