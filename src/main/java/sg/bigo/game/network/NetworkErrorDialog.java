/*
 * Content dialog that shows the check-network message with an OK button; the click goes through
 * NetworkErrorDialogListener and dismisses the dialog.
 */
package sg.bigo.game.network;

import sg.bigo.chickfight.R;
import sg.bigo.game.dialog.CommonContentDialog;

/**
 * Network error dialog
 */

public class NetworkErrorDialog extends CommonContentDialog {

    @Override
    public void setView() {
        super.setView();
        setOnButtonClickListener(new NetworkErrorDialogListener( this ));
        setContentStr(getString(R.string.check_network_tips));
        setPositiveStr(getString(R.string.ok));
    }
}
