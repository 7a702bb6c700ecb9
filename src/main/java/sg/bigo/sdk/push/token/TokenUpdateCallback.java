/*
 * Turns the update-token response into a PushCallback call: opRes is passed on as an Integer
 * result, timeouts go to onTimeout, and both paths skip a null callback. A null response is
 * dropped, so no result reaches the caller.
 */
package sg.bigo.sdk.push.token;

import sg.bigo.log.LogFacade;
import sg.bigo.sdk.push.PushCallback;
import sg.bigo.sdk.push.proto.UpdateTokenRes;
import sg.bigo.svcapi.RequestCallback;

class TokenUpdateCallback extends RequestCallback<UpdateTokenRes> {
    final TokenServiceImpl tokenService;
    final PushCallback callback;

    TokenUpdateCallback(TokenServiceImpl tokenService, PushCallback callback) {
        this.tokenService = tokenService;
        this.callback = callback;
    }

    @Override
    public void onResponse(UpdateTokenRes response) {
        if (response == null) {
            return;
        }
        LogFacade.info("bigo-push", "recv update token res uid="
                + response.uid + ", opRes=" + (int) response.opRes);
        if (callback != null) {
            callback.onResult(Integer.valueOf(response.opRes));
        }
    }

    @Override
    public void onTimeout() {
        if (callback != null) {
            callback.onTimeout();
        }
    }
}
