/*
 * A Binder interface with one call, getBinder(name). Stub answers in the process that owns the
 * services, and Proxy is what other processes get from asInterface. Both sides must agree on the
 * descriptor and on transaction code 1 with its parcel layout: the interface token and the name go
 * in, and an exception header and the binder come out.
 */
package sg.bigo.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The one binder GameService hands out: other processes ask it for each game service by name.
 */
public interface IGameClient extends IInterface {

    IBinder getBinder(String name) throws RemoteException;

    abstract class Stub extends Binder implements IGameClient {
        private static final String DESCRIPTOR = "sg.bigo.game.IGameClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGameClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the stub's own process the lookup returns the stub itself, so calls skip IPC;
            // otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IGameClient) {
                return (IGameClient) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                IBinder binder = getBinder(data.readString());
                reply.writeNoException();
                reply.writeStrongBinder(binder);
                return true;
            }
            // Any other code, the platform's interface query included, goes to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IGameClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IBinder getBinder(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // binder is read; the finally recycles both parcels in that case too.
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
