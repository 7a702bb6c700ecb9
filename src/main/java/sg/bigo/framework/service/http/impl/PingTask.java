/*
 * Pings each host one at a time. run takes a fresh copy of the host list, but only while the
 * network is connected. pingNext pops hosts until it finds one whose record is missing or expired,
 * then sends an HTTP GET to /ping on the short-timeout client. PingCallback calls pingNext again
 * when that request ends, so the list is walked in sequence across callbacks.
 */
package sg.bigo.framework.service.http.impl;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import sg.bigo.common.NetworkUtils;

class PingTask implements Runnable {
    final HttpServiceImpl service;
    private List<String> pingHosts;

    PingTask(HttpServiceImpl instance) {
        service = instance;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkConnected()) {
            pingHosts = PingStatus.getPingHosts();
            pingNext();
        }
    }

    /**
     * Synchronized because it is entered both from run and from OkHttp callback threads. It
     * recurses past any host whose record is still fresh.
     */
    synchronized final void pingNext() {
        if (pingHosts != null && !pingHosts.isEmpty()) {
            String pingHost = pingHosts.remove(0);
            PingStatus.PingRecord record = PingStatus.getPingStatus(pingHost);
            if (record != null && !record.isExpired()) {
                pingNext();
                return;
            }

            // The stored failure count goes to PingCallback, which saves it plus one if this ping
            // fails.
            int pingCount = record != null ? record.failTimes : 0;

            HttpUrl base;
            HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
            urlBuilder.scheme("http");
            urlBuilder.host(pingHost);
            urlBuilder.addPathSegment("ping");

            String scheme = "http";
            int port = PingStatus.getPort(scheme, pingHost);
            // Ports of 0 or less and ports above 65535, including the -1 that getPort returns for
            // no entry, fall back to 80, the http default.
            if (port > 0 && port <= 65535) {
                urlBuilder.port(port);
            } else {
                urlBuilder.port(HttpUrl.defaultPort(scheme));
            }

            base = urlBuilder.build();
            Request request = new Request.Builder()
                    .url(base)
                    .tag(new PingStatus.PingRecord())
                    .build();
            OkHttpClient client = service.clientHolder.getShortClient();
            client.newCall(request).enqueue(new PingCallback(this, base, pingCount));
        }
    }
}
