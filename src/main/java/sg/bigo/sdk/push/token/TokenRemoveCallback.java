/*
 * Turns the remove-token response into a PushCallback call: the server resCode is passed on as an
 * Integer, a null response is dropped without notifying, and a timeout is reported as result code
 * 13.
 */
package sg.bigo.sdk.push.token;

import sg.bigo.log.LogFacade;
import sg.bigo.sdk.push.PushCallback;
import sg.bigo.sdk.push.proto.RemoveTokenRes;
import sg.bigo.svcapi.RequestCallback;

class TokenRemoveCallback extends RequestCallback<RemoveTokenRes> {
    final TokenServiceImpl tokenService;
    final PushCallback callback;

    TokenRemoveCallback(TokenServiceImpl tokenService, PushCallback callback) {
        this.tokenService = tokenService;
        this.callback = callback;
    }

    @Override
    public void onResponse(RemoveTokenRes response) {
        // On a null response the callback never hears back for this request.
        if (response == null)
            return;

        LogFacade.info("bigo-push", "recv remove device token res resCode=" + response.resCode);
        if (callback != null) {
            callback.onResult(Integer.valueOf(response.resCode));
        }
    }

    @Override
    public void onTimeout() {
        // A timeout arrives through onResult as code 13, not through a separate timeout call.
        callback.onResult(13);
    }
}
