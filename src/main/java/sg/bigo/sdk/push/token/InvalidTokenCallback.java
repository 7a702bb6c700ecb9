/*
 * Handles the reply to invalidating the current token: on result 200 the uploaded-token record is
 * reset, so the next upload with a non-empty token counts as needed; errors are only logged.
 */
package sg.bigo.sdk.push.token;

import sg.bigo.log.LogFacade;
import sg.bigo.sdk.push.callback.ResultCallback;

class InvalidTokenCallback extends ResultCallback {
    final TokenManager manager;

    InvalidTokenCallback(TokenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int resCode) {
        if (resCode == 200) {
            LogFacade.info("bigo-push", "invalid token to server success");
            UploadedTokenRecord.clearRecord();
        }
    }

    @Override
    public void onError(int error) {
        LogFacade.error("bigo-push", "invalidTokenToServer onError:" + error);
    }
}
