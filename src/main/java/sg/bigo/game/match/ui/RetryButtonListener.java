/*
 * Click handler for GameMatchFailedDialog that passes positive clicks to the callback's onOk and
 * negative clicks to onLeave, without dismissing the dialog or reporting stats.
 */
package sg.bigo.game.match.ui;

import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.ui.common.BaseDialog;

/**
 * 弹窗点击事件
 */
class RetryButtonListener extends CommonContentDialog.ContentClickListener {

    final GameMatchFailedDialog dialog;

    RetryButtonListener(GameMatchFailedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPositiveClick(BaseDialog dialog) {
        // mCallback may be null, and in that case the click is ignored.
        if (this.dialog.mCallback != null) {
            this.dialog.mCallback.onOk();
        }
    }

    @Override
    public void onNegativeClick(BaseDialog dialog) {
        if (this.dialog.mCallback != null) {
            this.dialog.mCallback.onLeave();
        }
    }
}
