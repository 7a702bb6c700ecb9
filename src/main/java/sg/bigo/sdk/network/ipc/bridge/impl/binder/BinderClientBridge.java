/*
 * Forwards each ClientBridge call unchanged to the ServiceConnector and returns its result. The
 * handler is attached in the constructor, so the connector knows where to deliver responses and
 * pushes before any request leaves. With BinderServerBridge, a later attach by another client
 * replaces this handler.
 */
package sg.bigo.sdk.network.ipc.bridge.impl.binder;

import sg.bigo.sdk.network.ipc.bridge.ClientBridge;
import sg.bigo.sdk.network.ipc.bridge.ClientHandler;
import sg.bigo.sdk.network.ipc.bridge.ServiceConnector;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRemoveSendEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCUnRegPushEntity;

/**
 * The app process's end of the binder bridge: calls YYService's bridge binder and attaches the
 * handler that gets the results.
 */
public class BinderClientBridge implements ClientBridge {

    private final ServiceConnector connector;

    public BinderClientBridge(ClientHandler handler, ServiceConnector connector) {
        this.connector = connector;
        // Attaching before the first request matters: BinderServerBridge refuses responses while
        // no client handler is set, so a quick answer would be lost.
        connector.attach(handler);
    }

    @Override
    public boolean sendRequest(IPCRequestEntity request) {
        return connector.sendRequest(request);
    }

    @Override
    public boolean regPush(IPCRegPushEntity regPush) {
        return connector.regPush(regPush);
    }

    @Override
    public boolean unRegPush(IPCUnRegPushEntity unRegPush) {
        return connector.unRegPush(unRegPush);
    }

    @Override
    public boolean removeSend(IPCRemoveSendEntity removeSend) {
        return connector.removeSend(removeSend);
    }
}
