/*
 * Full-screen dialog that stays open when the back key is pressed.
 */
package sg.bigo.game.match.ui;

import android.content.Context;

import sg.bigo.entframework.ui.dialog.FullScreenDialog;

class NoBackPressDialog extends FullScreenDialog {
    final GameMatchFailedDialog dialog;

    NoBackPressDialog(GameMatchFailedDialog dialog, Context context, int theme) {
        super(context, theme);
        this.dialog = dialog;
    }

    /**
     * The empty body replaces the default back handling, so back neither closes nor cancels.
     */
    @Override
    public void onBackPressed() {
    }
}
