/*
 * Listener through which HttpServiceImpl reports primary/backup host swaps, DNS lookup results and
 * lookup failures, and asks for cached DNS data to be cleared.
 */
package sg.bigo.framework.service.http.impl;

import android.support.annotation.Nullable;

import java.net.InetAddress;
import java.util.List;

public interface DnsCallback {
    /**
     * 主备域名替换提供给上层反馈
     */
    void onHostReplaced(String oldHost, String newHost);

    void onDnsResolved(String host, @Nullable List<InetAddress> ips, @Nullable List<InetAddress> ips6);
    void onDnsFailed(String host, List<InetAddress> ips4, List<InetAddress> ips6);
    void clearDns();
}
