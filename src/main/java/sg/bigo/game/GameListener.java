/*
 * Declares a Binder callback contract for game invites and join, restart and leave checks, with a
 * Stub that receives transactions in the implementing process and a Proxy that sends them from a
 * caller. asInterface picks between them: an object in the same process is returned directly, and
 * a remote binder is wrapped in a Proxy. Each method has a fixed transaction code from 1 to 4. The
 * Proxy writes the token and arguments in the order the Stub's onTransact reads them, so both
 * sides must change together. onInvite is sent without waiting, while the three checks wait for a
 * boolean reply.
 */
package sg.bigo.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface "sg.bigo.game.IGameListener" for game invite callbacks.
 */
public interface GameListener extends IInterface {

    /**
     * Sent one-way, so the caller gets no result and no remote exception back; bean may be null.
     */
    void onInvite(GameInviteDataBean bean) throws RemoteException;

    /**
     * This and the next two checks block until the remote side answers; the boolean travels as an
     * int.
     */
    boolean canJoin() throws RemoteException;

    boolean canRestart() throws RemoteException;

    boolean canLeave() throws RemoteException;

    public abstract class GameListenerStub extends Binder implements GameListener {

        public GameListenerStub() {
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process find it, which asInterface relies on to avoid a Proxy.
            this.attachInterface(this, "sg.bigo.game.IGameListener");
        }

        public static GameListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("sg.bigo.game.IGameListener");
            // Each call on a remote binder builds a new Proxy, so two results for the same binder
            // are different objects.
            return ( iin != null && iin instanceof GameListener) ? ((GameListener) iin) : new GameListenerStub.GameListenerProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled;
            switch (code) {
                // interface descriptor request
                case 1598968902: {
                    reply.writeString("sg.bigo.game.IGameListener");
                    handled = true;
                    break;
                }
                case 1: {
                    // enforceInterface checks that the caller's token matches this descriptor
                    // before any argument is read, and throws a SecurityException on a mismatch.
                    data.enforceInterface("sg.bigo.game.IGameListener");
                    // A leading int of 0 means a null bean, and any other value means the bean
                    // follows. No reply is written because the Proxy sends this call one-way.
                    this.onInvite(data.readInt() == 0 ? null : GameInviteDataBean.CREATOR.createFromParcel(data));
                    handled = true;
                    break;
                }
                case 2: {
                    data.enforceInterface("sg.bigo.game.IGameListener");
                    boolean result = this.canJoin();
                    // The no-exception header must precede the result so the Proxy's readException
                    // consumes it first.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    handled = true;
                    break;
                }
                case 3: {
                    data.enforceInterface("sg.bigo.game.IGameListener");
                    boolean result = this.canRestart();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    handled = true;
                    break;
                }
                case 4: {
                    data.enforceInterface("sg.bigo.game.IGameListener");
                    boolean result = this.canLeave();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    handled = true;
                    break;
                }
                default: {
                    // Unknown codes fall back to Binder's own handling, which returns false for
                    // codes it does not recognise.
                    handled = super.onTransact(code, data, reply, flags);
                    break;
                }
            }
            return handled;
        }

        private static class GameListenerProxy implements GameListener {

            /**
             * Every call is sent through this binder; asBinder returns it so the Proxy can itself
             * be written into another parcel.
             */
            private IBinder remote;

            GameListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onInvite(GameInviteDataBean bean) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.game.IGameListener");
                    if (bean != null) {
                        data.writeInt(1);
                        bean.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null reply parcel with flags 1 makes this a one-way transaction: it
                    // returns once sent, and the listener's outcome is never seen here.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean canJoin() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("sg.bigo.game.IGameListener");
                    // Flags 0 makes the call wait until the remote onTransact has filled reply.
                    this.remote.transact(2, data, reply, 0);
                    // readException rethrows an exception the remote side wrote; the int after it
                    // is 0 for false and any other value for true.
                    reply.readException();
                    result = (reply.readInt() != 0);
                } finally {
                    // Both parcels are returned to the pool in finally, so a RemoteException from
                    // transact does not leak them.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean canRestart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("sg.bigo.game.IGameListener");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean canLeave() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("sg.bigo.game.IGameListener");
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
