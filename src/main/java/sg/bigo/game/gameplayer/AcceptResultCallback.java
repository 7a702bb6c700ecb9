/*
 * Dismisses the invite dialog once the accept request reports progress, logs a click stat, and
 * passes the result to the owning proxy with the invite data held by the dialog listener.
 */
package sg.bigo.game.gameplayer;

import android.app.Dialog;

import sg.bigo.game.EmptyGameListener;
import sg.bigo.game.stats.ClickStatReporter;

class AcceptResultCallback extends EmptyGameListener {
    private final InviteDialogListener parent;
    private final Dialog dialog;

    AcceptResultCallback(InviteDialogListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onProgress(int failCount, int errCode) {
        super.onProgress(failCount, errCode);
        dialog.dismiss();
        ClickStatReporter.report("0108020");
        parent.proxy.onInviteAdded(parent.inviteData, failCount, errCode);
    }
}
