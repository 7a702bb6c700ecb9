/*
 * Application interceptor that logs failed HTTP calls without changing them. Responses with any
 * status other than 200 are logged with their URL, status and server address. Exceptions are
 * logged with the URL and error and then rethrown.
 */
package sg.bigo.framework.service.http.impl;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import sg.bigo.log.LevelLogFacade;

public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        try {
            Response response = chain.proceed(request);
            String serverIp = null;
            // The server address comes from the connection's route when one is present; otherwise
            // it is logged as null.
            if ((chain.connection() != null) && (chain.connection().route() != null)) {
                serverIp = chain.connection().route().socketAddress().toString();
            }
            if (response == null) {
                LevelLogFacade.error("xlog_http", "url=" + request.url() + ", response=null" + ",serverIP:" + serverIp);
            } else {
                // Any code other than exactly 200, including 204 and 3xx, is logged as an error.
                if (response.code() != 200) {
                    LevelLogFacade.error("xlog_http", "url=" + response.request().url() + ", status code=" + response.code() + ",serverIP:" + serverIp);
                }
            }
            return response;
        } catch (Exception ie) {
            String msg = ie.getMessage() == null ? "" : ie.getMessage();
            // Exceptions whose message contains "Canceled" are rethrown without a log entry, so
            // cancelled calls do not appear as errors.
            if (!msg.contains("Canceled")) {
                LevelLogFacade.error("xlog_http", "url=" + request.url() + ", error=" + ie);
            }
            throw ie;
        }
    }
}
