/*
 * Touch listener whose click calls onBackPress on its CommonOperationDialog, with the scaling and
 * sound flags passed through to ButtonTouchListener.
 */
package sg.bigo.game.ui.common;

import android.view.View;

class OperationBackTouchListener extends ButtonTouchListener {

    final CommonOperationDialog dialog;

    OperationBackTouchListener(CommonOperationDialog dialog, boolean enableScaleOnTouch,
            boolean enableSoundOnTouch) {
        super(enableScaleOnTouch, enableSoundOnTouch);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onBackPress();
    }
}
