/*
 * Touch-button listener that closes the game player activity on any click, using
 * ButtonTouchListener's no-argument constructor.
 */
package sg.bigo.game.activity;

import android.view.View;

import sg.bigo.game.ui.common.ButtonTouchListener;

class GamePlayerCloseClickListener extends ButtonTouchListener {
    final GamePlayerActivity activity;

    GamePlayerCloseClickListener(GamePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
