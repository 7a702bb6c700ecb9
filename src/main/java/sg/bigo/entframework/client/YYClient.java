package sg.bigo.entframework.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import sg.bigo.sdk.blivestat.IBLiveStatisSender;
import sg.bigo.sdk.network.ipc.ISeqIdGenerator;
import sg.bigo.sdk.network.ipc.bridge.ServiceConnector;

/**
 * The client interface YYService hands to its binders: login, foreground and call state, the IPC
 * bridge and the named service binders.
 */
public interface YYClient extends IInterface {

    void putParam(String language, String country) throws RemoteException;

    void release() throws RemoteException;

    void setResultCallback(ResultListener2 listener) throws RemoteException;

    /**
     * Flushes the service's logs.
     */
    void ping() throws RemoteException;

    /**
     * Sets the room the client is in; roomId 0 leaves it.
     */
    void sendPacket(long roomId, byte roomType) throws RemoteException;

    IBinder getServiceBinder(String name) throws RemoteException;

    ServiceConnector getBridge() throws RemoteException;

    /**
     * The name of the named IPC bridge, or null when the binder bridge is used.
     */
    String getAppVersion() throws RemoteException;

    ISeqIdGenerator getNetworkIpc() throws RemoteException;

    void setChannel(String sessionId) throws RemoteException;

    void setClientCallback(NotifyListener listener) throws RemoteException;

    void setStatCallback(IBLiveStatisSender sender) throws RemoteException;

    long getUid() throws RemoteException;

    /**
     * Logs in again with the saved cookie or visitor info when the link is down; msg names the
     * reason in the log.
     */
    void tryLogin(String msg) throws RemoteException;

    void disconnect() throws RemoteException;

    void setEnabled(boolean foreground) throws RemoteException;

    void setDebug(boolean inCall) throws RemoteException;

    long getServerTime() throws RemoteException;

    default void updateOwnerStatus(long roomId, byte status) throws RemoteException { sendPacket(roomId, status); }

    default void updateInRoom(boolean inRoom) throws RemoteException { setDebug(inRoom); }

    abstract class Stub extends Binder implements YYClient {
        private static final String DESCRIPTOR = "sg.bigo.entframework.client.YYClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service lives in this process, so the binder is the client itself.
         */
        public static YYClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof YYClient ? (YYClient) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
