/*
 * Any tap on the attached view dismisses GameOverFragment, then tells the fragment's animation
 * callback, if one is set, that the game-over display has finished.
 */
package sg.bigo.game.gameplayer.views;

import android.view.View;

import sg.bigo.game.ui.common.ButtonTouchListener;

class GameOverClickListener extends ButtonTouchListener {
    final GameOverFragment fragment;

    GameOverClickListener(GameOverFragment gameOverFragment, boolean z) {
        super(z);
        this.fragment = gameOverFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.dismiss();
        if (this.fragment.mAnimationCallback != null) {
            this.fragment.mAnimationCallback.onFinished();
        }
    }
}
