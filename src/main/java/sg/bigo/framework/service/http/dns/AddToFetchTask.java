/*
 * Background task that records a host in the HttpDns preferences so that the next cache check
 * forces a fetch.
 */
package sg.bigo.framework.service.http.dns;

class AddToFetchTask implements Runnable {

    final HttpDns owner;
    final String hostName;

    AddToFetchTask(HttpDns owner, String hostName) {
        this.owner = owner;
        this.hostName = hostName;
    }

    @Override
    public void run() {
        // addToFetch writes nothing when the host is already stored, so running this repeatedly
        // for the same host is harmless.
        HttpDnsCacheUtils.addToFetch(HttpDnsCacheUtils.getPreferences(), hostName);
    }
}
