package sg.bigo.sdk.network.proxy;

/**
 * A task to refresh cache of proxy addresses.
 */
class ProxyRefreshTask implements Runnable {

    private final ProxyManager manager;

    ProxyRefreshTask(ProxyManager manager) {
        this.manager = manager;
    }

    /**
     * Each run starts a new resolve thread, so the blocking DNS lookup stays off the posting
     * handler's thread.
     */
    @Override
    public void run() {
        ProxyManager.ProxyResolveThread resolveThread = manager.new ProxyResolveThread();
        resolveThread.start();
    }
}
