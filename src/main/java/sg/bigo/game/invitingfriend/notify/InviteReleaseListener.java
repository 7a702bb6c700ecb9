/*
 * Receives GameInviteReleaseNotify pushes, logs each, and posts it to the manager's notifies
 * LiveData on the main thread, where setValue must run; the manager's observer turns it into an
 * INVITE_RELEASE status for the invite listeners.
 */
package sg.bigo.game.invitingfriend.notify;

import android.util.Log;

import sg.bigo.game.invitingfriend.protocol.GameInviteReleaseNotify;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.svcapi.PushCallback;

class InviteReleaseListener extends PushCallback<GameInviteReleaseNotify> {
    private final GameInviteManager manager;

    InviteReleaseListener(GameInviteManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPush(GameInviteReleaseNotify notify) {
        Log.d("LivingRoomNotifies", "onPush() called with: notify = [" + notify + "]");
        MainThreadUtils.runOnMainThread(() -> manager.notifies.setValue(notify));
    }
}
