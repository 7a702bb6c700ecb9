/*
 * Exit-tips dialog callback for the game player screen. On failure it marks the current game
 * session as exited, closes the activity, and posts the bankruptcy action on the local event bus.
 */
package sg.bigo.game.activity;

import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.gameplayer.views.GameExitTipsDialog;
import sg.bigo.game.gameplayer.stat.GameSessionStatManager;

class GameExitConfirmListener extends GameExitTipsDialog.ExitCallback {
    final GamePlayerActivity activity;

    GameExitConfirmListener(GamePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        GameSessionStatManager.getInstance().markGameExit(activity.mGameSessionId);
        activity.finish();
        // The event is posted with a null payload.
        BusProvider.getLocalBus().post("sg.bigo.chickfight.action.ACTION_GET_BANKRUPTCY", null);
    }
}
