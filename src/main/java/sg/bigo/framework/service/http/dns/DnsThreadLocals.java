/*
 * Per-thread slots where HttpDns stores each source's lookup result and the connection events of
 * the call running on that thread.
 */
package sg.bigo.framework.service.http.dns;

import java.net.InetAddress;
import java.util.List;

public class DnsThreadLocals {

    public ThreadLocal<List<InetAddress>> hardCodedResult = new ThreadLocal<>();
    //result from lookup - cache
    public ThreadLocal<List<InetAddress>> sysCacheResult = new ThreadLocal<>();
    //result from lookup - cache
    public ThreadLocal<List<InetAddress>> linkdCacheResult = new ThreadLocal<>();

    //Last dns result
    public ThreadLocal<List<InetAddress>> dnsResult = new ThreadLocal<>();
    /**
     * Set on connectStart and overwritten on connectionAcquired.
     */
    public ThreadLocal<InetAddress> connectedAddress = new ThreadLocal<>();
    /**
     * HttpDns only appends to a list already stored here; it never creates one itself.
     */
    public ThreadLocal<List<InetAddress>> failedAddresses = new ThreadLocal<>();
}
