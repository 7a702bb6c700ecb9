/*
 * Sends a result code or an error code across a binder boundary. onResult travels as transaction 1
 * and onError as transaction 2, each carrying one int after the descriptor token and no reply
 * parcel. The stub's constructor registers the instance under the descriptor. asInterface
 * therefore returns a subclass such as IntResultHandler directly when both ends share a process,
 * and wraps a remote binder in a proxy otherwise.
 */
package sg.bigo.live.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIntResultListener extends IInterface {
    void onError(int i) throws RemoteException;

    void onResult(int i) throws RemoteException;

    public static abstract class IIntResultListenerStub extends Binder implements IIntResultListener {
        private static final String DESCRIPTOR = "sg.bigo.live.room.ipc.IIntResultListener";

        public IIntResultListenerStub() {
            // Registering under DESCRIPTOR makes queryLocalInterface return this object, so a
            // same-process caller of asInterface skips parceling entirely.
            attachInterface(this, DESCRIPTOR);
        }

        public static IIntResultListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so it is wrapped in a proxy
            // that turns each call into a transaction.
            if (localInterface == null || !(localInterface instanceof IIntResultListener)) {
                return new IIntResultListenerProxy(iBinder);
            }
            return (IIntResultListener) localInterface;
        }

        @Override // android.os.Binder, android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                parcel.enforceInterface(DESCRIPTOR);
                // Code 1 maps to onResult and code 2 to onError; the proxy below must use the same
                // pairing.
                onResult(parcel.readInt());
                return true;
            } else if (code == 2) {
                parcel.enforceInterface(DESCRIPTOR);
                onError(parcel.readInt());
                return true;
            } else if (code != 1598968902) {
                // Code 1598968902 is answered with the descriptor string; other unknown codes are
                // left to Binder.
                return super.onTransact(code, parcel, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class IIntResultListenerProxy implements IIntResultListener {
            private IBinder remoteBinder;

            IIntResultListenerProxy(IBinder iBinder) {
                this.remoteBinder = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            @Override // sg.bigo.live.room.ipc.IIntResultListener
            public void onResult(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IIntResultListenerStub.DESCRIPTOR);
                    data.writeInt(i);
                    // Code 1 is delivered to onResult on the stub side; no reply parcel is passed,
                    // so nothing is read back.
                    this.remoteBinder.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // sg.bigo.live.room.ipc.IIntResultListener
            public void onError(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IIntResultListenerStub.DESCRIPTOR);
                    data.writeInt(i);
                    // Code 2 is delivered to onError; the single int is the only payload after the
                    // token.
                    this.remoteBinder.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
