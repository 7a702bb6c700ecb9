/*
 * Turns the failed dialog's two buttons into callback calls plus a stats report. Positive calls
 * onCancel, reports a cancel and dismisses. Negative calls onWait and reports the match end.
 */
package sg.bigo.game.match.ui;

import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.match.MatchStatsReporter;
import sg.bigo.game.ui.common.BaseDialog;

class FailedDialogButtonListener extends CommonContentDialog.ButtonClickListener {
    final GameMatchFailedDialog dialog;

    FailedDialogButtonListener(GameMatchFailedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPositiveClick(BaseDialog dlg) {
        // mCallback may be unset, but the cancel report and dismiss still run.
        if (dialog.mCallback != null) {
            dialog.mCallback.onCancel();
        }
        // stats
        MatchStatsReporter.reportMatchCancel();
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick(BaseDialog dlg) {
        // Negative calls onWait and reports the match end, but does not dismiss here.
        if (dialog.mCallback != null) {
            dialog.mCallback.onWait();
        }
        // stats
        MatchStatsReporter.reportMatchEnd();
    }
}
