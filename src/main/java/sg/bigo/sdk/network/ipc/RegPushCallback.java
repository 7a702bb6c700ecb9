/*
 * Service-side push listener created for one client registration: it asks the sender for raw
 * pushes, wraps each one in an IPCPushEntity tagged with the client's callback code, and hands it
 * to IpcServer.handlePush for forwarding. The typed onPush is not used on this path and only logs.
 * createNewInstance builds a packet of the registered class by reflection, first with the
 * registered uri as the int constructor argument and then with the no-arg constructor, returning
 * null if the class cannot be loaded or both attempts fail.
 */
package sg.bigo.sdk.network.ipc;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.PushCallback;

class RegPushCallback extends PushCallback {

    final IpcServer server;

    /**
     * The client's code for this registration; every push carries it so IpcClient can find the
     * matching callback.
     */
    final int callbackCode;
    final String clzName;
    final IPCRegPushEntity regPushEntity;

    RegPushCallback(IpcServer server, int callbackCode, String clzName, IPCRegPushEntity regPushEntity) {
        this.server = server;
        this.callbackCode = callbackCode;
        this.clzName = clzName;
        this.regPushEntity = regPushEntity;
    }

    @Override
    public void onPush(ProtoPacket proto) {
        LevelLogFacade.error("IPCServer", "onPush with iprotocol is called");
        return;
    }

    @Override
    public boolean needRawPush() {
        // Asking for raw pushes lets the bytes cross the process boundary undecoded, so the typed
        // onPush is not the path pushes take here.
        return true;
    }

    @Override
    public void onPush(ByteBuffer rawData, int uri, int seq, String clzName) {
        IPCPushEntity ipcPushEntity = new IPCPushEntity(rawData, seq, clzName, callbackCode);
        server.handlePush(ipcPushEntity);
    }

    @Override
    protected ProtoPacket createNewInstance() {

        Class protocolClz = null;
        try {
            protocolClz = Class.forName(clzName);
        } catch (ClassNotFoundException e) {
            LevelLogFacade.warn("IPCServer", "unmarshall failed as class not found", e);
        }
        ProtoPacket proto = null;
        if (protocolClz != null) {
            try {
                Constructor constructor = protocolClz.getDeclaredConstructor(int.class);
                if (constructor == null) {
                    proto = null;
                } else {
                    // The uri from the registration is passed so a packet class with an int
                    // constructor is built for that uri.
                    proto = (ProtoPacket) constructor.newInstance(regPushEntity.resUri);
                }
            } catch (NoSuchMethodException e) {
                LevelLogFacade.debug("IPCServer", "new instance with uri arg failed", e);
            } catch (InvocationTargetException e) {
                LevelLogFacade.debug("IPCServer", "new instance with uri arg failed", e);
            } catch (IllegalAccessException e) {
                LevelLogFacade.debug("IPCServer", "new instance with uri arg failed", e);
            } catch (InstantiationException e) {
                LevelLogFacade.debug("IPCServer", "new instance with uri arg failed", e);
            }

            // fall back to the no-arg constructor
            try {
                proto = proto == null ? (ProtoPacket) protocolClz.newInstance() : proto;
            } catch (InstantiationException e) {
                LevelLogFacade.warn("IPCServer", "new instance failed", e);
            } catch (IllegalAccessException e) {
                LevelLogFacade.warn("IPCServer", "new instance failed", e);
            }

        }
        return proto;
    }
}
