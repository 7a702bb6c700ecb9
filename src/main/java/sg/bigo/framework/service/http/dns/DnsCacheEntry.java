/*
 * Immutable-by-API pair of resolved addresses and the wall-clock millis at which they were stored;
 * HttpDns compares that time against its expiry windows.
 */
package sg.bigo.framework.service.http.dns;

import android.support.annotation.NonNull;

import java.net.InetAddress;
import java.util.List;

class DnsCacheEntry {

    private List<InetAddress> addresses;
    private long timestamp;

    DnsCacheEntry(@NonNull List<InetAddress> addresses, long timestamp) {
        this.addresses = addresses;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<InetAddress> getAddresses() {
        return addresses;
    }
}
