package sg.bigo.game.invitingfriend.notify;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import sg.bigo.game.invitingfriend.protocol.GameUpdateUserStatusNotify;
import sg.bigo.svcapi.PushCallback;

class FriendInviteListener extends PushCallback<GameUpdateUserStatusNotify> {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private final GameInviteManager manager;

    FriendInviteListener(GameInviteManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPush(GameUpdateUserStatusNotify notify) {
        Log.d("LivingRoomNotifies", "onPush() called with: notify = [" + notify + "]");
        // This goes through the same notifies field as release pushes, so both reach the class
        // switch in GameInviteManager.
        MAIN_HANDLER.post(() -> manager.notifies.setValue(notify));
    }
}
