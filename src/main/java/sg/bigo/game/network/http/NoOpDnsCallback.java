/*
 * Implements the framework's DnsCallback with empty bodies, so cache clears, failed and successful
 * lookups, and host replacements are all ignored here.
 */
package sg.bigo.game.network.http;

import android.support.annotation.Nullable;

import java.net.InetAddress;
import java.util.List;

import sg.bigo.framework.service.http.impl.DnsCallback;

public class NoOpDnsCallback implements DnsCallback {
    @Override
    public void clearDns() {
    }

    @Override
    public void onDnsFailed(String host, List<InetAddress> ips4, List<InetAddress> ips6) {
    }

    @Override
    public void onDnsResolved(String host, @Nullable List<InetAddress> ips, @Nullable List<InetAddress> ips6) {
    }

    @Override
    public void onHostReplaced(String oldHost, String newHost) {
    }
}
