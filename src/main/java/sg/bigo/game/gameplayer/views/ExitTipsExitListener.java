/*
 * Handles the server reply to the exit request from the exit tips dialog. On an error it reports
 * failure through the dialog's callback; otherwise it records success and closes the dialog.
 */
package sg.bigo.game.gameplayer.views;

import android.util.Log;

import sg.bigo.game.gameplayer.proto.UserExitRes;
import sg.bigo.svcapi.RequestUICallback;

class ExitTipsExitListener extends RequestUICallback<UserExitRes> {

    final GameExitTipsDialog dialog;

    ExitTipsExitListener(GameExitTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onUIResponse(UserExitRes pcs_chickFightUserExitRes) {
        Log.d("GameExitTipsDialog", "onUIResponse() called with: pcs_chickFightUserExitRes = [" + pcs_chickFightUserExitRes + "]");
        if (pcs_chickFightUserExitRes.hasError()) {
            if (dialog.mCallback != null) {
                dialog.mCallback.onFailure();
            }
        } else {
            // The flag is set before dismiss(), so it already holds while the dialog closes.
            dialog.isSendExitReqSuc = true;
            dialog.dismiss();
        }
    }

    @Override
    public void onUITimeout() {

    }
}
