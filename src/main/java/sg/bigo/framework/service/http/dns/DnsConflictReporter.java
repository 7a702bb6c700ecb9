/*
 * Background task that compares a host's system-resolved addresses with its cached ones and
 * reports a mismatch through HttpServiceImpl. Reports are throttled per host using
 * HttpDns.conflictReportTimes.
 */
package sg.bigo.framework.service.http.dns;

import java.net.InetAddress;
import java.util.List;

import sg.bigo.framework.service.http.impl.HttpServiceImpl;
import sg.bigo.log.LevelLogFacade;

class DnsConflictReporter implements Runnable {

    final List resolvedIps;
    final List cachedIps;
    final HttpDns owner;

    DnsConflictReporter(HttpDns owner, List resolvedIps, List cachedIps) {
        this.owner = owner;
        this.resolvedIps = resolvedIps;
        this.cachedIps = cachedIps;
    }

    @Override
    public void run() {
        // With no resolved addresses there is nothing to compare against, and the host name is
        // taken from the first one, so the empty case is skipped.
        if (resolvedIps.size() > 0) {
            boolean conflict = false;
            for (Object s : cachedIps) {
                // A conflict means at least one cached address is missing from the resolved list;
                // extra resolved addresses alone do not count.
                if (!resolvedIps.contains(s)) {
                    conflict = true;
                    break;
                }
            }
            if (conflict) {
                String host = ((InetAddress) resolvedIps.get(0)).getHostName();
                Long lastReportTime = owner.conflictReportTimes.get(host);
                // True when this host was reported less than conflictReportIntervalMs (5 minutes)
                // ago: a report at t blocks another at t+2min but allows one at t+6min.
                boolean notReportedBefore = lastReportTime != null ? System.currentTimeMillis() - lastReportTime < HttpDns.conflictReportIntervalMs : false;
                if (notReportedBefore) {
                    LevelLogFacade.info("HttpDns", "ips for:" + host + " conflict, but already reported, ignore！");
                } else {
                    owner.conflictReportTimes.put(host, System.currentTimeMillis());
                    HttpServiceImpl.reportConflicts(host, cachedIps, resolvedIps);
                }
            }
        }
    }
}
