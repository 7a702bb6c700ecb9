/*
 * Handles the server reply to the exit request from the kick-off dialog, in the same way as the
 * exit tips flow. An error reports failure through the dialog's callback; success sets the flag
 * and then dismisses.
 */
package sg.bigo.game.gameplayer.views;

import android.util.Log;

import sg.bigo.game.gameplayer.proto.UserExitRes;
import sg.bigo.svcapi.RequestUICallback;

class KickOffExitListener extends RequestUICallback<UserExitRes> {

    final GamingUserKickOffDialog dialog;

    KickOffExitListener(GamingUserKickOffDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onUIResponse(UserExitRes pcs_chickFightUserExitRes) {
        Log.d(GamingUserKickOffDialog.TAG, "onUIResponse() called with: pcs_chickFightUserExitRes = [" + pcs_chickFightUserExitRes + "]");
        if (pcs_chickFightUserExitRes.hasError()) {
            if (dialog.mCallback != null) {
                dialog.mCallback.onFailure();
            }
        } else {
            dialog.isSendExitReqSuc = true;
            dialog.dismiss();
        }
    }

    /**
     * On a timeout, neither the failure callback nor dismiss is called, so the dialog stays open.
     */
    @Override
    public void onUITimeout() {
    }
}
