/*
 * Click handler for GameMatchFailedDialog's buttons that forwards each click to the dialog's
 * optional callback and reports a stats event.
 */
package sg.bigo.game.match.ui;

import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.match.GameMatchStats;
import sg.bigo.game.ui.common.BaseDialog;

/**
 * 弹窗事件
 */
class DismissButtonListener extends CommonContentDialog.ContentClickListener {

    final GameMatchFailedDialog dialog;

    DismissButtonListener(GameMatchFailedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPositiveClick(BaseDialog dialog) {
        // The parameter is the clicked BaseDialog, while the field this.dialog is the
        // GameMatchFailedDialog; its mCallback may be null and is checked on every click.
        if (this.dialog.mCallback != null) {
            this.dialog.mCallback.onOk();
        }
        GameMatchStats.reportLeaveMatch();
        this.dialog.dismiss();
    }

    @Override
    public void onNegativeClick(BaseDialog dialog) {
        // Unlike the positive path, the negative path does not dismiss the dialog.
        if (this.dialog.mCallback != null) {
            this.dialog.mCallback.onLeave();
        }
        GameMatchStats.reportMatchResult();
    }
}
