/*
 * Sends one of two result callbacks across a binder boundary: an int array together with a long
 * array, or a single int. asInterface gives back the local object when it is registered under the
 * descriptor, or else a proxy. Proxy methods write the token and arguments, then send code 1 or 2
 * without a reply parcel. The stub's onTransact verifies the token and reads the arguments in the
 * same order before calling the matching method. Both sides share the codes and the field order as
 * their wire format.
 */
package sg.bigo.live.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIntLongArrayResultListener extends IInterface {
    void onArrayResult(int[] ints, long[] longs) throws RemoteException;

    void onIntResult(int i) throws RemoteException;

    public static abstract class IIntLongArrayResultListenerStub extends Binder implements IIntLongArrayResultListener {
        private static final String DESCRIPTOR = "sg.bigo.live.room.ipc.IIntLongArrayResultListener";

        public static IIntLongArrayResultListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // Anything not registered locally as this interface is reached through the proxy,
            // which forwards each call as a transaction.
            if (localInterface == null || !(localInterface instanceof IIntLongArrayResultListener)) {
                return new IIntLongArrayResultListenerProxy(iBinder);
            }
            return (IIntLongArrayResultListener) localInterface;
        }

        @Override // android.os.Binder, android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                parcel.enforceInterface(DESCRIPTOR);
                // Arguments are read left to right, so the int array is read before the long
                // array, matching the proxy's write order; swapping either side would misread the
                // parcel.
                onArrayResult(parcel.createIntArray(), parcel.createLongArray());
                return true;
            } else if (code == 2) {
                parcel.enforceInterface(DESCRIPTOR);
                onIntResult(parcel.readInt());
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, parcel, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class IIntLongArrayResultListenerProxy implements IIntLongArrayResultListener {
            private IBinder remoteBinder;

            IIntLongArrayResultListenerProxy(IBinder iBinder) {
                this.remoteBinder = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            @Override // sg.bigo.live.room.ipc.IIntLongArrayResultListener
            public void onArrayResult(int[] ints, long[] longs) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IIntLongArrayResultListenerStub.DESCRIPTOR);
                    // The int array must be written before the long array, because the stub reads
                    // them in that order; either array may be null and arrives as null.
                    data.writeIntArray(ints);
                    data.writeLongArray(longs);
                    this.remoteBinder.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // sg.bigo.live.room.ipc.IIntLongArrayResultListener
            public void onIntResult(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IIntLongArrayResultListenerStub.DESCRIPTOR);
                    data.writeInt(i);
                    // Code 2 matches the onIntResult branch; no reply parcel is passed, so nothing
                    // is returned.
                    this.remoteBinder.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
