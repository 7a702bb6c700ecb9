/*
 * Carries a configuration callback of two ints and a string list across a binder boundary. A
 * sender holding a remote binder gets a proxy from asInterface and calls onConfig. The proxy packs
 * the descriptor token, both ints and the list into a parcel and sends it as transaction 1 without
 * a reply parcel. The receiving stub's onTransact checks the token, reads the values back in the
 * same order and calls its own onConfig. The proxy's write order and the stub's read order form
 * the wire format, so both must change together.
 */
package sg.bigo.live.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IGetBroadcastConfigListener extends IInterface {
    void onConfig(int first, int second, List<String> list) throws RemoteException;

    public static abstract class IGetBroadcastConfigListenerStub extends Binder implements IGetBroadcastConfigListener {
        /**
         * Proxy and stub must use this exact string, because enforceInterface rejects a parcel
         * whose token differs from it.
         */
        private static final String DESCRIPTOR = "sg.bigo.live.room.ipc.IGetBroadcastConfigListener";

        public static IGetBroadcastConfigListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A binder in this process that registered an IGetBroadcastConfigListener under
            // DESCRIPTOR is returned as itself; any other binder is wrapped in a proxy that
            // forwards calls over IPC.
            if (localInterface == null || !(localInterface instanceof IGetBroadcastConfigListener)) {
                return new IGetBroadcastConfigListenerProxy(iBinder);
            }
            return (IGetBroadcastConfigListener) localInterface;
        }

        @Override // android.os.Binder, android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                parcel.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the two ints and then the list are
                // read in the order the proxy wrote them; a null list written by the proxy arrives
                // as null.
                onConfig(parcel.readInt(), parcel.readInt(), parcel.createStringArrayList());
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, parcel, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class IGetBroadcastConfigListenerProxy implements IGetBroadcastConfigListener {
            private IBinder remoteBinder;

            IGetBroadcastConfigListenerProxy(IBinder iBinder) {
                this.remoteBinder = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            @Override // sg.bigo.live.room.ipc.IGetBroadcastConfigListener
            public void onConfig(int first, int second, List<String> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IGetBroadcastConfigListenerStub.DESCRIPTOR);
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeStringList(list);
                    // Code 1 must match the onConfig branch in onTransact; no reply parcel is
                    // passed, and that branch writes none, so nothing comes back.
                    this.remoteBinder.transact(1, data, null, 1);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
