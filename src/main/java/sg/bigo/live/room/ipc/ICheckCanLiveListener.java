/*
 * Two one-way callbacks over Binder: onResult with two bytes and onNotice with an int and a
 * string. ConnectListenerStub.asInterface returns the local implementation when the binder lives
 * in this process, and otherwise a Proxy. The Proxy writes the interface token and the arguments
 * under transaction code 1 or 2, and onTransact reads them back in the same order to call the
 * subclass. Sender and receiver must agree on both the code and the argument order, because the
 * Parcel carries no field names.
 */
package sg.bigo.live.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICheckCanLiveListener extends IInterface {
    void onNotice(int i, String str) throws RemoteException;

    void onResult(byte b, byte b2) throws RemoteException;

    public static abstract class ConnectListenerStub extends Binder implements ICheckCanLiveListener {
        private static final String DESCRIPTOR = "sg.bigo.live.room.ipc.ICheckCanLiveListener";

        /**
         * Null in gives null out; a missing or foreign local interface yields a Proxy over the raw
         * binder.
         */
        public static ICheckCanLiveListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ICheckCanLiveListener)) {
                return new Proxy(obj);
            }
            return (ICheckCanLiveListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface throws if the token written by the Proxy doesn't match
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    onResult(data.readByte(), data.readByte());
                    // Breaking out reaches the shared return true, which marks the code as
                    // handled; only the default branch returns Binder's own answer.
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onNotice(data.readInt(), data.readString());
                    break;
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }

        private static class Proxy implements ICheckCanLiveListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(byte result, byte specialControl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ConnectListenerStub.DESCRIPTOR);
                    _data.writeByte(result);
                    _data.writeByte(specialControl);
                    // One-way transaction (flag 1): the two bytes arrive as onResult(result,
                    // specialControl) in this order, and no reply is read.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onNotice(int code, String hint) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ConnectListenerStub.DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(hint);
                    // Code 2 routes to onNotice on the receiving side; writing the int before the
                    // string matches the read order there.
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
