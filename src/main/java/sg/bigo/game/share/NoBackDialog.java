/*
 * A full-screen dialog whose onBackPressed is empty, so the back key never dismisses it. It keeps
 * a reference to the ShareInviteDialog that creates it.
 */
package sg.bigo.game.share;

import android.content.Context;
import android.support.annotation.StyleRes;

import sg.bigo.entframework.ui.dialog.FullScreenDialog;

class NoBackDialog extends FullScreenDialog {

    final ShareInviteDialog dialog;

    NoBackDialog(ShareInviteDialog dialog, Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.dialog = dialog;
    }

    @Override
    public void onBackPressed() {
        // The back key does not close this dialog.
    }
}
