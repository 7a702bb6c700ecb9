/*
 * Passes every request URL through HostMapping, then sends the possibly rewritten request on down
 * the chain. If the URL changed, the old and new URLs are forwarded to the DnsCallback through
 * HttpServiceImpl.onHostReplaced. If app DNS replacement is off and the host itself changed, the
 * old and new hosts are also logged.
 */
package sg.bigo.framework.service.http.impl;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import sg.bigo.log.LevelLogFacade;

public class HostReplaceInterceptor implements Interceptor {


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String oldUrl = null;
        String oldBody = null;
        if ((request.url() != null) && (!TextUtils.isEmpty(request.url().host()))) {
            oldBody = new String(request.url().host());
        }

        if (request.url() != null) {
            oldUrl = request.url().toString();
        }

        // replaceHost returns its input unchanged when no mapping applies, so newUrl is then the
        // same string as oldUrl.
        String newUrl = HostMapping.replaceHost(oldUrl);

        Request.Builder newBuilder = request.newBuilder();
        // The request is rebuilt even when the URL did not change.
        request = newBuilder.url(newUrl).build();
        String newBody = null;
        if ((request.url() != null) && (!TextUtils.isEmpty(request.url().host()))) {
            newBody = new String(request.url().host());
        }

        if ((oldUrl != null) && (newUrl != null)) {
            if (!newUrl.equals(oldUrl)) {
                // Full URLs are passed here, not bare hosts, even though the callback's parameters
                // are named oldHost and newHost.
                HttpServiceImpl.onHostReplaced(oldUrl, newUrl);
            }
        }

        if (!HttpServiceImpl.isDnsReplace()) {
            if ((oldBody != null) && (newBody != null)) {
                // Hosts are compared ignoring case, so a change in letter case alone is not
                // logged.
                if (!oldBody.equalsIgnoreCase(newBody)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("old host:")
                            .append((oldBody == null) ? "" : oldBody)
                            .append("\n");
                    sb.append("new host:")
                            .append((oldBody == null) ? "" : newBody)
                            .append("\n");
                    LevelLogFacade.debug("HttpHostReplace", sb.toString());
                }
            }
        }
        return chain.proceed(request);
    }
}
