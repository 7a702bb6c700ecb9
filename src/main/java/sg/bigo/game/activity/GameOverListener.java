/*
 * Waits for the game-over dialog's animation to end, then asks the player activity to show the
 * result dialog, using the list and flag captured at construction.
 */
package sg.bigo.game.activity;

import java.util.ArrayList;

import sg.bigo.game.gameplayer.views.GameOverDialog;
import sg.bigo.log.Logger;

class GameOverListener implements GameOverDialog.AnimationCallback {
    final GamePlayerActivity activity;
    /**
     * Raw list, handed on unchanged.
     */
    final ArrayList resultList;
    final boolean showResult;

    GameOverListener(GamePlayerActivity activity1, ArrayList resultList1,
                     boolean showResult1) {
        activity = activity1;
        resultList = resultList1;
        showResult = showResult1;
    }

    @Override
    public void onAnimationEnd() {
        Logger.v("GamePlayerActivity", " animation end");
        activity.showGameResultDialog(resultList, showResult);
    }
}
