/*
 * Positive-click handler that finishes the activity hosting GameMatchFailedDialog.
 */
package sg.bigo.game.match.ui;

import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.ui.common.BaseDialog;

class FinishActivityListener extends CommonContentDialog.ContentClickListener {

    final GameMatchFailedDialog dialog;

    FinishActivityListener(GameMatchFailedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPositiveClick(BaseDialog dialog) {
        // getActivity() is checked for null, so a click after the dialog has lost its activity
        // does nothing.
        if (this.dialog.getActivity() != null) {
            this.dialog.getActivity().finish();
        }
    }
}
