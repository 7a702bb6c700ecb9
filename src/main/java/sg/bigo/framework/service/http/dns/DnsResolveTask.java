/*
 * Background task that resolves one host through the system resolver and, on success, refreshes
 * that host's HttpDns sysCache entry with the current time.
 */
package sg.bigo.framework.service.http.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

class DnsResolveTask implements Runnable {

    final HttpDns owner;
    final String hostName;

    DnsResolveTask(HttpDns owner, String hostName) {
        this.owner = owner;
        this.hostName = hostName;
    }

    @Override
    public void run() {
        List<InetAddress> addresses = null;
        try {
            addresses = HttpDns.lookupSystemDns(hostName);
        } catch (UnknownHostException | SecurityException e) {
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0) {
            owner.sysCache.put(hostName, new DnsCacheEntry(addresses, System.currentTimeMillis()));
            // Clearing the throttle time lets a conflict found against the fresh result be
            // reported at once.
            owner.conflictReportTimes.remove(hostName);
        }
    }
}
