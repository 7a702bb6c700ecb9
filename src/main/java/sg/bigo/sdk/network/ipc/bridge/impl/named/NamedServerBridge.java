/*
 * Registers itself in a static, process-wide map when constructed, so a NamedClientBridge can find
 * it by name. A later bridge built with the same name replaces the earlier entry.
 */
package sg.bigo.sdk.network.ipc.bridge.impl.named;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.sdk.network.ipc.bridge.ServerHandler;
import sg.bigo.sdk.network.ipc.bridge.impl.binder.BinderServerBridge;

/**
 * A server bridge found by its name instead of a binder.
 */
public class NamedServerBridge extends BinderServerBridge {

    /**
     * A concurrent map, since clients look up names from any thread.
     */
    static final Map<String, NamedServerBridge> BRIDGES = new ConcurrentHashMap<>();

    private final String name;

    public NamedServerBridge(ServerHandler handler, String name) {
        super(handler);
        this.name = name;
        BRIDGES.put(name, this);
    }

    public String getName() {
        return name;
    }
}
