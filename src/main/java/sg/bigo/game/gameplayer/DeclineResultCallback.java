/*
 * Handles the result of declining an invite: when the decline request reports an error, the dialog
 * is closed and the proxy is switched to mode 1.
 */
package sg.bigo.game.gameplayer;

import android.app.Dialog;

import sg.bigo.game.EmptyGameListener;

class DeclineResultCallback extends EmptyGameListener {
    private final InviteDialogListener parent;
    private final Dialog dialog;

    DeclineResultCallback(InviteDialogListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onError(int errCode) {
        super.onError(errCode);
        dialog.dismiss();
        parent.proxy.setMode(1);
    }
}
