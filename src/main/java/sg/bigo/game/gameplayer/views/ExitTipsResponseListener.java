/*
 * Handles the server's reply to the exit request from GameExitTipsDialog. If the reply says the
 * user has already exited, the dialog's callback, when set, gets onFailure. Otherwise the dialog
 * marks the request as successful and dismisses itself.
 */
package sg.bigo.game.gameplayer.views;

import android.util.Log;

import sg.bigo.game.gameplayer.proto.ChickFightUserExitRes;
import sg.bigo.svcapi.RequestUICallback;

class ExitTipsResponseListener extends RequestUICallback<ChickFightUserExitRes> {
    final GameExitTipsDialog dialog;

    ExitTipsResponseListener(GameExitTipsDialog gameExitTipsDialog) {
        this.dialog = gameExitTipsDialog;
    }

    @Override
    public void onUIResponse(ChickFightUserExitRes chickFightUserExitRes) {
        Log.d("GameExitTipsDialog", "onUIResponse() called with: pcs_chickFightUserExitRes = [" + chickFightUserExitRes + "]");
        if (chickFightUserExitRes.isUserExited()) {
            if (this.dialog.mCallback != null) {
                this.dialog.mCallback.onFailure();
            }
        } else {
            this.dialog.isSendExitReqSuc = true;
            this.dialog.dismiss();
        }
    }

    /**
     * On a timeout the dialog stays open and isSendExitReqSuc keeps its previous value.
     */
    @Override
    public void onUITimeout() {
    }
}
