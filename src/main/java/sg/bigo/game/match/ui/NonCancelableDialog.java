/*
 * Full-screen dialog for GameMatchFailedDialog whose back-key handler is empty and never calls
 * super, so pressing back leaves it open.
 */
package sg.bigo.game.match.ui;

import android.content.Context;

import sg.bigo.entframework.ui.dialog.FullScreenDialog;

/**
 * 结果弹框
 */
class NonCancelableDialog extends FullScreenDialog {

    final GameMatchFailedDialog dialog;

    NonCancelableDialog(GameMatchFailedDialog dialog, Context context, int theme) {
        super(context, theme);
        this.dialog = dialog;
    }

    @Override
    public void onBackPressed() {
        // DO NOTHING
    }
}
