/*
 * Logs each UserGameMatchNotify push and hands it to GameInviteManager.dispatchMatchState, which
 * tells every registered MatchListener whether the push's resCode was 200. The manager creates and
 * registers this listener in its constructor.
 */
package sg.bigo.game.invitingfriend.notify;

import android.util.Log;

import sg.bigo.game.match.protocol.UserGameMatchNotify;
import sg.bigo.game.push.UiPushListener;
import sg.bigo.game.utils.format.Strings;

class MatchNotifyListener extends UiPushListener<UserGameMatchNotify> {
    private final GameInviteManager manager;

    MatchNotifyListener(GameInviteManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUIPush(UserGameMatchNotify reply) {
        Log.i("ludo_gaming", Strings.format("PUserGameMatchNotify[notify=%s]", reply.toString()));
        manager.dispatchMatchState(reply);
    }
}
