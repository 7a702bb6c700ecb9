/*
 * Defines a Binder interface with one call that returns a settings map, in the usual AIDL shape. A
 * service subclasses Stub and implements getSettings, and a client passes the IBinder it receives
 * to Stub.asInterface. When caller and service share a process, asInterface returns the Stub
 * itself and calls are direct. Otherwise it returns Proxy2, which turns each call into a
 * transaction that the remote Stub's onTransact unpacks, answers and writes back. Both sides must
 * agree on DESCRIPTOR and on the transaction code.
 */
package sg.bigo.entframework.setting;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * 设置AIDL类
 */
public interface ISettingManager extends IInterface {
    Map getSettings() throws RemoteException;

    abstract class Stub extends Binder implements ISettingManager {
        private static final String DESCRIPTOR = "sg.bigo.entframework.setting.ISettingManager";
        /**
         * Transaction code for getSettings; the proxy sends it and onTransact matches on it, so
         * both sides must use this same value.
         */
        static final int TRANSACTION_getSettings = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object
            // when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISettingManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ISettingManager) {
                return (ISettingManager) iInterface;
            }
            // With no local object, the binder belongs to another process, so calls are wrapped in
            // a proxy that sends them across.
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getSettings:
                    // Rejects a parcel whose interface token does not match DESCRIPTOR before the
                    // call runs.
                    data.enforceInterface(DESCRIPTOR);
                    Map result = getSettings();
                    // The no-exception marker must come before the map, because the proxy reads
                    // the exception status first.
                    reply.writeNoException();
                    reply.writeMap(result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements ISettingManager {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Map getSettings() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    /**
                     * Stub.TRANSACTION_getSettings 代表 binder call 编号
                     */
                    mRemote.transact(Stub.TRANSACTION_getSettings, data, reply, 0);
                    // Rethrows on this side any exception the remote side wrote in place of the
                    // no-exception marker.
                    reply.readException();
                    ClassLoader classLoader = getClass().getClassLoader();
                    // The map is decoded with this class's loader so that the classes of its
                    // values can be resolved.
                    Map result = reply.readHashMap(classLoader);
                    return result;
                } finally {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
