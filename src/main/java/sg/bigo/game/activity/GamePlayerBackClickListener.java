/*
 * Button listener that finishes the game player activity on tap, with no confirmation and no
 * reporting.
 */
package sg.bigo.game.activity;

import android.view.View;

import sg.bigo.game.ui.common.ButtonTouchListener;

class GamePlayerBackClickListener extends ButtonTouchListener {
    final GamePlayerActivity activity;

    GamePlayerBackClickListener(GamePlayerActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
