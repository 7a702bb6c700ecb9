/*
 * Exit-tips dialog callback that, on failure, records the session's game exit, closes the player
 * activity and posts a bankruptcy action on the local event bus.
 */
package sg.bigo.game.activity;

import sg.bigo.entcommon.eventbus.LocalBus;
import sg.bigo.game.gameplayer.stat.GameSessionStatManager;
import sg.bigo.game.gameplayer.views.GameExitTipsDialog;

class GameExitListener extends GameExitTipsDialog.ExitCallback {
    final GamePlayerActivity activity;

    GameExitListener(GamePlayerActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onFailure() {
        GameSessionStatManager.getInstance().markGameExit(activity.mGameSessionId);
        activity.finish();
        // The action is posted with a null payload.
        LocalBus.getInstance().post("sg.bigo.chickfight.action.ACTION_GET_BANKRUPTCY", null);
    }
}
