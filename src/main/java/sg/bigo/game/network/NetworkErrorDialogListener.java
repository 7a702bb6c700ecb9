/*
 * Positive-button listener that runs the base handling, then dismisses the stored
 * NetworkErrorDialog; this.dialog is that field, not the BaseDialog parameter of the same name.
 */
package sg.bigo.game.network;

import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.ui.common.BaseDialog;

class NetworkErrorDialogListener extends CommonContentDialog.ContentClickListener {

    final NetworkErrorDialog dialog;

    NetworkErrorDialogListener( NetworkErrorDialog dialog ){
        this.dialog = dialog;
    }

    @Override // ContentClickListener
    public void onPositiveClick( BaseDialog dialog ) {
        super.onPositiveClick( dialog );
        this.dialog.dismiss();
    }
}
