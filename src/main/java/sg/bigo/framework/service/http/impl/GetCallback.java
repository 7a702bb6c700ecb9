/*
 * Adapts OkHttp's callback for GET calls to a ResponseCallback. A 2xx response passes its body
 * text to onSuccess; any other status passes its body text and code to onFailure2. Transport
 * errors and body-read errors go to onFailure2 with code -1 and the exception. When the listener
 * is null, results are only logged.
 */
package sg.bigo.framework.service.http.impl;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import sg.bigo.log.LevelLogFacade;

class GetCallback implements Callback {
    final HttpServiceImpl service;
    final ResponseCallback listener;

    GetCallback(HttpServiceImpl getRequest, ResponseCallback getListener) {
        service = getRequest;
        listener = getListener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LevelLogFacade.verbose("HttpServiceImpl", "getAsync failed", e);
        if (GetCallback.this.listener != null) {
            GetCallback.this.listener.onFailure2(-1, e.getMessage(), e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // isSuccessful accepts any code from 200 to 299, so a 204 also reaches onSuccess.
            // PostCallback, in contrast, accepts only exactly 200.
            if (response.isSuccessful()) {
                LevelLogFacade.info("HttpServiceImpl", "getAsync success. code=" + response.code() + ",result=" + response.message());
                if (GetCallback.this.listener != null) {
                    GetCallback.this.listener.onSuccess(response.code(), response.body().string());
                }
            } else {
                LevelLogFacade.debug("HttpServiceImpl", "getAsync failed:" + response.body());
                if (GetCallback.this.listener != null) {
                    GetCallback.this.listener.onFailure2(response.code(), response.body().string(), null);
                }
            }
        } catch (IOException ie) {
            // Reading the body as a string can throw. That error is reported like a transport
            // failure, with code -1.
            LevelLogFacade.info("HttpServiceImpl", "IOException", ie);
            if (GetCallback.this.listener != null) {
                GetCallback.this.listener.onFailure2(-1, ie.getMessage(), ie);
            }
        }
        // The body is closed after either branch so that the connection is released. Any error
        // while closing is only printed.
        if (!(response == null || response.body() == null)) {
            try {
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
