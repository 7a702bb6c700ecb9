/*
 * Looks up its server by name in NamedServerBridge's registry on every call instead of holding a
 * reference. That way it works with a server created after this bridge and with a server replaced
 * under the same name. Each lookup that finds a server attaches this bridge's handler again before
 * the call, so results come back here. A call returns false when no server is registered under the
 * name; otherwise it returns the server's result.
 */
package sg.bigo.sdk.network.ipc.bridge.impl.named;

import sg.bigo.sdk.network.ipc.bridge.ClientBridge;
import sg.bigo.sdk.network.ipc.bridge.ClientHandler;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRemoveSendEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCUnRegPushEntity;

/**
 * The client end of a NamedServerBridge; every call fails while no bridge has that name.
 */
public class NamedClientBridge implements ClientBridge {

    private final ClientHandler handler;
    private final String name;

    public NamedClientBridge(ClientHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    /**
     * Attaching on every call makes this handler the receiver of results again, even if another
     * client attached in the meantime.
     */
    private NamedServerBridge server() {
        NamedServerBridge server = NamedServerBridge.BRIDGES.get(name);
        if (server != null) {
            server.attach(handler);
        }
        return server;
    }

    @Override
    public boolean sendRequest(IPCRequestEntity request) {
        NamedServerBridge server = server();
        return server != null && server.sendRequest(request);
    }

    @Override
    public boolean regPush(IPCRegPushEntity regPush) {
        NamedServerBridge server = server();
        return server != null && server.regPush(regPush);
    }

    @Override
    public boolean unRegPush(IPCUnRegPushEntity unRegPush) {
        NamedServerBridge server = server();
        return server != null && server.unRegPush(unRegPush);
    }

    @Override
    public boolean removeSend(IPCRemoveSendEntity removeSend) {
        NamedServerBridge server = server();
        return server != null && server.removeSend(removeSend);
    }
}
