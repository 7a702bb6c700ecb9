/*
 * Chain of responsibility. Handlers appended to the shared HandlerChain are linked through next in
 * append order. The chain starts each request at the first handler, and a handler's process can
 * call handle to pass the request on to the next one. Passing past the last handler, or handling
 * with an empty chain, yields null.
 */
package sg.bigo.sdk;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.log.LevelLogFacade;

public abstract class ChainHandler {
    /**
     * Created lazily by getChain; volatile with a second check under the lock, so only one
     * instance is created.
     */
    private static volatile HandlerChain chain;

    private ChainHandler next;

    public boolean hasNext() {
        return (this.next != null);
    }

    public HandleResult handle(ChainRequest request) {
        if (this.next != null)
            return this.next.process(request);
        LevelLogFacade.debug("SdkUser", "no next, finished!");
        return null;
    }

    public abstract HandleResult process(ChainRequest request);

    public static HandlerChain getChain() {
        if (chain == null)
            synchronized (HandlerChain.class) {
                if (chain == null)
                    chain = new HandlerChain();
            }
        return chain;
    }

    public static final class HandlerChain {
        final List<ChainHandler> handlers = new ArrayList<>();

        public void append(ChainHandler handler) {
            if (handler == null)
                return;
            synchronized (this.handlers) {
                int size = this.handlers.size();
                if (size > 0) {
                    ChainHandler lastHandle = this.handlers.get(size - 1);
                    // Linking the previous tail lets the earlier handlers' handle calls reach
                    // handlers appended later.
                    lastHandle.next = handler;
                }
                this.handlers.add(handler);
            }
        }

        public HandleResult handle(ChainRequest request) {
            synchronized (this.handlers) {
                return (this.handlers.size() > 0) ? this.handlers.get(0).process(request) : null;
            }
        }
    }
}
