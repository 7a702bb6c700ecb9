/*
 * Result of handling a chain request: it records the request, the handler, and whether the request
 * was consumed.
 */
package sg.bigo.sdk;

public class HandleResult {
    public final ChainRequest request;
    public final ChainHandler handler;
    private boolean consumed = false;
    private int retryCount = 0;

    public HandleResult(ChainRequest request, ChainHandler handler) {
        this.request = request;
        this.handler = handler;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }
}
