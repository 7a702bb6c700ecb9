/*
 * Handles the game-over dialog's close button. It dismisses the dialog and fires the same
 * animation-end callback as a finished animation, so both paths lead to the same next step.
 */
package sg.bigo.game.gameplayer.views;

import android.view.View;

import sg.bigo.game.ui.common.ButtonTouchListener;

class GameOverCloseListener extends ButtonTouchListener {

    final GameOverDialog gameOverDialog;

    GameOverCloseListener(GameOverDialog dialog, boolean hasAnimation) {
        super(hasAnimation);
        this.gameOverDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        gameOverDialog.dismiss();
        if (gameOverDialog.mAnimationCallback != null) {
            gameOverDialog.mAnimationCallback.onAnimationEnd();
        }
    }
}
