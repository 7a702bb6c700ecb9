/*
 * Binder interface for passing a single long or int result across processes. Stub receives
 * transactions and dispatches them to onLongResult or onIntResult, Proxy2 turns calls on a remote
 * binder into transactions, and asInterface picks between a local implementation and a Proxy2.
 * Both sides write and check the same descriptor string; transaction code 1 carries a long and
 * code 2 carries an int.
 */
package sg.bigo.live.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LongResultListener extends IInterface {

    public static abstract class Stub extends Binder implements LongResultListener {

        /**
         * Client-side proxy: each method fills a Parcel and sends it to the remote binder without
         * waiting for a reply.
         */
        private static class Proxy2 implements LongResultListener {
            private IBinder remote;

            Proxy2(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onLongResult(long value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.live.room.ipc.ILongResultListener");
                    _data.writeLong(value);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so no reply Parcel is passed and the call
                    // returns without waiting for the receiver; the Parcel is recycled in finally
                    // even when transact throws.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onIntResult(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.live.room.ipc.ILongResultListener");
                    _data.writeInt(value);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException when the descriptor at the head of
                    // the Parcel differs, before any value is read.
                    data.enforceInterface("sg.bigo.live.room.ipc.ILongResultListener");
                    onLongResult(data.readLong());
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.live.room.ipc.ILongResultListener");
                    onIntResult(data.readInt());
                    return true;
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    reply.writeString("sg.bigo.live.room.ipc.ILongResultListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static LongResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("sg.bigo.live.room.ipc.ILongResultListener");
            // A binder in this process that reports a LongResultListener for this descriptor is
            // used directly; anything else, including a remote binder, is wrapped in Proxy2.
            if (iin == null || !(iin instanceof LongResultListener)) {
                return new Proxy2(obj);
            }
            return (LongResultListener) iin;
        }
    }

    void onIntResult(int value) throws RemoteException;

    void onLongResult(long value) throws RemoteException;
}
