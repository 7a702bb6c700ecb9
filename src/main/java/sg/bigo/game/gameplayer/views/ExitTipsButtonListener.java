/*
 * Sends clicks on the exit confirmation dialog's two buttons to its positive or negative handler.
 * The caller chooses whether the press animation plays.
 */
package sg.bigo.game.gameplayer.views;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class ExitTipsButtonListener extends ButtonTouchListener {

    final GameExitTipsDialog exitTipsDialog;

    ExitTipsButtonListener(GameExitTipsDialog dialog, boolean hasAnimation) {
        super(hasAnimation);
        this.exitTipsDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A click from any other view id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.game_exit_positive_btn:
                exitTipsDialog.onPositiveClick();
                break;
            case R.id.game_exit_negative_btn:
                exitTipsDialog.onNegativeClick();
                break;
        }
    }
}
