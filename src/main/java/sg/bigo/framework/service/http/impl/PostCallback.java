/*
 * Adapts OkHttp's callback for POST calls to a ResponseCallback. Only status 200 counts as
 * success; any other status passes the body text and its code to onFailure2. Transport errors and
 * body-read errors use code -1. With a null listener, results are only logged.
 */
package sg.bigo.framework.service.http.impl;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import sg.bigo.log.LevelLogFacade;

class PostCallback implements Callback {
    final HttpServiceImpl service;
    final ResponseCallback listener;

    PostCallback(HttpServiceImpl postRequest, ResponseCallback postListener) {
        service = postRequest;
        listener = postListener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LevelLogFacade.info("HttpServiceImpl", "postAsync request fail:" + e);
        if (PostCallback.this.listener != null) {
            PostCallback.this.listener.onFailure2(-1, e.getMessage(), e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        LevelLogFacade.info("HttpServiceImpl", "postAsync response code:" + response.code() + " msg:" + response.message());
        try {
            // The body is read even when there is no listener. If reading throws an IOException,
            // it is logged and passed on to onFailure2.
            String resultString = response.body().string();
            if (PostCallback.this.listener != null) {
                // Success requires exactly 200. For example, a 201 goes to onFailure2(201, body,
                // null).
                if (response.code() == 200) {
                    PostCallback.this.listener.onSuccess(response.code(), resultString);
                } else {
                    PostCallback.this.listener.onFailure2(response.code(), resultString, null);
                }
            }
        } catch (IOException ie) {
            LevelLogFacade.info("HttpServiceImpl", "IOException", ie);
            if (PostCallback.this.listener != null) {
                PostCallback.this.listener.onFailure2(-1, ie.getMessage(), ie);
            }
        }
    }
}
