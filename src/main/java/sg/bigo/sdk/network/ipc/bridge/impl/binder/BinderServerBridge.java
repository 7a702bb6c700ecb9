/*
 * Serves as the service-side binder for both directions. Calls from clients go straight to the
 * ServerHandler on the caller's thread. Responses and pushes go to the ClientHandler that attached
 * last, and are refused with false while none has attached. asBinder returns the object itself, so
 * the same instance is both the binder and the interface.
 */
package sg.bigo.sdk.network.ipc.bridge.impl.binder;

import android.os.Binder;
import android.os.IBinder;

import sg.bigo.sdk.network.ipc.bridge.ClientHandler;
import sg.bigo.sdk.network.ipc.bridge.ServerBridge;
import sg.bigo.sdk.network.ipc.bridge.ServerHandler;
import sg.bigo.sdk.network.ipc.bridge.ServiceConnector;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRemoveSendEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCUnRegPushEntity;

/**
 * YYService's end of the binder bridge: the binder the app's process calls into, which passes the
 * calls to the ServerHandler and sends results to the client handler that attached last.
 */
public class BinderServerBridge extends Binder implements ServerBridge, ServiceConnector {

    private final ServerHandler handler;
    /**
     * Volatile, so an attach made on one thread is seen by sendResponse and sendPush on another.
     * Only one client is held: each attach replaces the previous one.
     */
    private volatile ClientHandler client;

    public BinderServerBridge(ServerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void attach(ClientHandler clientHandler) {
        client = clientHandler;
    }

    @Override
    public boolean sendRequest(IPCRequestEntity request) {
        handler.handleRequest(request);
        // True only means the handler was called; the outcome of the request comes back later
        // through sendResponse.
        return true;
    }

    @Override
    public boolean regPush(IPCRegPushEntity regPush) {
        handler.handleRegPush(regPush);
        return true;
    }

    @Override
    public boolean unRegPush(IPCUnRegPushEntity unRegPush) {
        handler.handleUnRegPush(unRegPush);
        return true;
    }

    @Override
    public boolean removeSend(IPCRemoveSendEntity removeSend) {
        handler.handleRemoveSend(removeSend);
        return true;
    }

    @Override
    public boolean sendResponse(IPCResponseEntity response) {
        // Read once into a local, so the null check and the call use the same handler even if
        // attach runs in between.
        ClientHandler c = client;
        if (c == null) {
            return false;
        }
        c.handleResponse(response);
        return true;
    }

    @Override
    public boolean sendPush(IPCPushEntity push) {
        ClientHandler c = client;
        if (c == null) {
            return false;
        }
        c.handlePush(push);
        return true;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
