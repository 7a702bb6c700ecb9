/*
 * Routes taps on the exit-tips dialog's buttons to GameExitTipsDialog. The negative button calls
 * onNegativeClick and the positive button calls onPositiveClick. Taps on views with any other id
 * do nothing.
 */
package sg.bigo.game.gameplayer.views;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class ExitTipsClickListener extends ButtonTouchListener {
    final GameExitTipsDialog dialog;

    ExitTipsClickListener(GameExitTipsDialog gameExitTipsDialog, boolean z) {
        super(z);
        this.dialog = gameExitTipsDialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.game_exit_negative_btn:
                this.dialog.onNegativeClick();
                return;
            case R.id.game_exit_positive_btn:
                this.dialog.onPositiveClick();
                return;
            default:
                return;
        }
    }
}
