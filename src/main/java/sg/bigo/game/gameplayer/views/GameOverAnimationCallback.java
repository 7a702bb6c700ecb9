/*
 * Runs when the game-over SVGA animation finishes. It closes the game-over dialog, notifies the
 * dialog's animation callback and logs the time elapsed since the given start time.
 */
package sg.bigo.game.gameplayer.views;

import sg.bigo.game.utils.SimpleSvgaCallback;
import sg.bigo.log.Logger;

class GameOverAnimationCallback extends SimpleSvgaCallback {

    final GameOverDialog gameOverDialog;
    final long           startTime;

    GameOverAnimationCallback(GameOverDialog gameOverDialog, long startTime) {
        this.gameOverDialog = gameOverDialog;
        this.startTime = startTime;
    }

    @Override
    public void onFinished() {
        // Returns early when the dialog has no activity or its activity is finishing, so a late
        // finish neither dismisses nor calls back.
        if (gameOverDialog.getActivity() == null || gameOverDialog.getActivity().isFinishing()) {
            return;
        }

        Logger.d("GameOverDialog1", "(showMatchSucSVGA): " + (System.currentTimeMillis() - startTime));
        gameOverDialog.dismiss();
        if (gameOverDialog.mAnimationCallback != null) {
            gameOverDialog.mAnimationCallback.onAnimationEnd();
        }
    }
}
