/*
 * Handles the server reply to removing an earlier account's token: a 200 result clears the stored
 * pending delete uid so deleteOldToken stops resending it, while any other code or an error leaves
 * it set to be sent again later.
 */
package sg.bigo.sdk.push.token;

import sg.bigo.log.LogFacade;
import sg.bigo.sdk.push.callback.ResultCallback;

class DeleteTokenCallback extends ResultCallback {
    final TokenManager manager;

    DeleteTokenCallback(TokenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int resCode) {
        LogFacade.info("bigo-push", "recv delete device token res resCode=" + resCode);
        if (resCode == 200) {
            TokenStorage.saveDeleteUid(0);
        }
    }

    @Override
    public void onError(int error) {
        LogFacade.error("bigo-push", "checkDeleteVisitorToken onError:" + error);
    }
}
