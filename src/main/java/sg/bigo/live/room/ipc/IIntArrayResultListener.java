/*
 * Sends one of two result callbacks, an int array or a single int, across a binder boundary.
 * asInterface returns either the local object or a proxy. Each proxy method writes the descriptor
 * token and its argument, then sends transaction 1 for onArrayResult or 2 for onIntResult without
 * a reply parcel. The stub's onTransact reads the same values back and calls the matching method.
 * Codes and argument order are shared by proxy and stub and must change together.
 */
package sg.bigo.live.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIntArrayResultListener extends IInterface {
    void onArrayResult(int[] ints) throws RemoteException;

    void onIntResult(int i) throws RemoteException;

    public static abstract class IIntArrayResultListenerStub extends Binder implements IIntArrayResultListener {
        private static final String DESCRIPTOR = "sg.bigo.live.room.ipc.IIntArrayResultListener";

        public static IIntArrayResultListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object under this descriptor that is not an IIntArrayResultListener is
            // wrapped in a proxy instead of being cast.
            if (localInterface == null || !(localInterface instanceof IIntArrayResultListener)) {
                return new IIntArrayResultListenerProxy(iBinder);
            }
            return (IIntArrayResultListener) localInterface;
        }

        @Override // android.os.Binder, android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                parcel.enforceInterface(DESCRIPTOR);
                // createIntArray reads the length and elements written by writeIntArray; a null
                // array sent by the proxy is delivered as null.
                onArrayResult(parcel.createIntArray());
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

        private static class IIntArrayResultListenerProxy implements IIntArrayResultListener {
            private IBinder remoteBinder;

            IIntArrayResultListenerProxy(IBinder iBinder) {
                this.remoteBinder = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            @Override // sg.bigo.live.room.ipc.IIntArrayResultListener
            public void onArrayResult(int[] ints) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IIntArrayResultListenerStub.DESCRIPTOR);
                    data.writeIntArray(ints);
                    // Code 1 pairs with the array branch of onTransact; with no reply parcel,
                    // nothing is read back.
                    this.remoteBinder.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // sg.bigo.live.room.ipc.IIntArrayResultListener
            public void onIntResult(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IIntArrayResultListenerStub.DESCRIPTOR);
                    data.writeInt(i);
                    // Code 2 pairs with the single-int branch of onTransact, which reads exactly
                    // one int after the token.
                    this.remoteBinder.transact(2, data, null, 1);
                } finally {
                    // The parcel is recycled in finally, so a failing transact does not leak it.
                    data.recycle();
                }
            }
        }
    }
}
