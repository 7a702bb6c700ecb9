/*
 * Immutable request passed along the chain: a code and a handler.
 */
package sg.bigo.sdk;

public class ChainRequest {
    public final int code;
    public final ChainHandler handler;

    public ChainRequest(int code, ChainHandler handler) {
        this.code = code;
        this.handler = handler;
    }
}
