/*
 * Binder contract for accepting or ignoring an invite, using the same Stub and Proxy pairing as
 * the other game interfaces. Both methods carry an invite id, game type, bet, a list of uids and
 * an optional HandlerListener. They use codes 1 and 2 and are sent one-way, so results come back
 * only through the listener. The order in which the Proxy writes arguments must match the order
 * onTransact reads them.
 */
package sg.bigo.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface "sg.bigo.game.IUIProcessHandler".
 */
public interface UIProcessHandler extends IInterface {

    /**
     * Same signature as GameManager.acceptInvite2, but here it uses code 1 rather than 8, because
     * codes belong to each descriptor.
     */
    void acceptInvite2(long inviteId, int game_type, int bet, List uids, HandlerListener l) throws RemoteException;

    void ignoreInvite2(long inviteId, int game_type, int bet, List uids, HandlerListener l) throws RemoteException;

    public abstract class UIProcessHandlerStub extends Binder implements UIProcessHandler {

        public UIProcessHandlerStub() {
            this.attachInterface(this, "sg.bigo.game.IUIProcessHandler");
        }

        public static UIProcessHandler asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("sg.bigo.game.IUIProcessHandler");
            // Returns the object itself within the same process and otherwise wraps the binder in
            // a new Proxy.
            return (iin != null && iin instanceof UIProcessHandler) ? ((UIProcessHandler) iin) : new UIProcessHandlerStub.UIProcessHandlerProxy(binder);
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
                    reply.writeString("sg.bigo.game.IUIProcessHandler");
                    handled = true;
                    break;
                }
                case 1: {
                    data.enforceInterface("sg.bigo.game.IUIProcessHandler");
                    // Arguments are read left to right in the Proxy's write order. readArrayList
                    // rebuilds elements with this class's loader, and a null list arrives as null.
                    this.acceptInvite2(data.readLong(), data.readInt(), data.readInt(),
                            data.readArrayList(this.getClass().getClassLoader()),
                            HandlerListener.HandlerListenerStub.asInterface(data.readStrongBinder()));
                    handled = true;
                    break;
                }
                case 2: {
                    data.enforceInterface("sg.bigo.game.IUIProcessHandler");
                    // Decoded exactly like case 1; only the method called differs.
                    this.ignoreInvite2(data.readLong(), data.readInt(), data.readInt(),
                            data.readArrayList(this.getClass().getClassLoader()),
                            HandlerListener.HandlerListenerStub.asInterface(data.readStrongBinder()));
                    handled = true;
                    break;
                }
                default: {
                    // Other codes go to Binder's default handling, which returns false for codes
                    // it does not recognise.
                    handled = super.onTransact(code, data, reply, flags);
                    break;
                }
            }
            return handled;
        }

        private static class UIProcessHandlerProxy implements UIProcessHandler {

            private IBinder remote;

            UIProcessHandlerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void acceptInvite2(long inviteId, int game_type, int bet, List uids, HandlerListener l) throws RemoteException {
                Parcel data = Parcel.obtain();
                try{
                    data.writeInterfaceToken("sg.bigo.game.IUIProcessHandler");
                    data.writeLong(inviteId);
                    data.writeInt(game_type);
                    data.writeInt(bet);
                    // uids may be null; writeList records that, and the Stub's readArrayList
                    // returns null.
                    data.writeList(uids);
                    data.writeStrongBinder(l != null?l.asBinder():null);
                    // A null reply with flags 1 makes this one-way, so the call returns without
                    // the remote outcome.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void ignoreInvite2(long inviteId, int game_type, int bet, List uids, HandlerListener l) throws RemoteException {
                Parcel data = Parcel.obtain();
                try{
                    data.writeInterfaceToken("sg.bigo.game.IUIProcessHandler");
                    data.writeLong(inviteId);
                    data.writeInt(game_type);
                    data.writeInt(bet);
                    data.writeList(uids);
                    data.writeStrongBinder(l != null?l.asBinder():null);
                    // One-way as well; errors from the remote side reach neither this caller nor l
                    // through this path.
                    this.remote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
