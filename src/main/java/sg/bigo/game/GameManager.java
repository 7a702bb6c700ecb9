/*
 * Defines the Binder contract for driving a game from another process: start, cancel and mode
 * changes, invites, listener registration, a running check, accepting or ignoring an invite, and
 * registering a UI-process handler. The Stub decodes transaction codes 1 to 10 in onTransact and
 * calls the abstract methods on the implementing object. The Proxy encodes the same calls into
 * parcels for a remote binder. isGameRunning is the only call that waits for a reply, and every
 * other call is sent one-way. Callback objects travel as binders and are rebuilt on the receiving
 * side with their own asInterface.
 */
package sg.bigo.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface "sg.bigo.game.IGameManager".
 */
public interface GameManager extends IInterface {

    void startGame() throws RemoteException;

    void setMode(int mode) throws RemoteException;

    /**
     * The bean travels with a presence flag, so null is allowed and arrives as null.
     */
    void sendInvite(GameInviteDataBean inviteDataBean) throws RemoteException;

    void cancelGame() throws RemoteException;

    /**
     * On the receiving side each call yields a fresh GameListener Proxy without equals. A listener
     * passed to register and later to unregister therefore matches only by comparing asBinder().
     */
    void registerListener(GameListener listener) throws RemoteException;

    void unregisterListener(GameListener listener) throws RemoteException;

    boolean isGameRunning() throws RemoteException;

    /**
     * Arguments are marshalled as inviteId (long), game_type and bet (ints), uids (list), then the
     * listener binder, and Stub case 8 reads them back in exactly this order.
     */
    void acceptInvite2(long inviteId, int game_type, int bet, List uids, HandlerListener l) throws RemoteException;

    void ignoreInvite2(long inviteId, int game_type, int bet, List uids, HandlerListener l) throws RemoteException;

    /**
     * The handler crosses as a binder and is rebuilt with UIProcessHandlerStub.asInterface on the
     * receiving side.
     */
    void registerUIProcessHandler(UIProcessHandler handler) throws RemoteException;

    public abstract class GameManagerStub extends Binder implements GameManager {

        public GameManagerStub() {
            this.attachInterface(this, "sg.bigo.game.IGameManager");
        }

        public static GameManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("sg.bigo.game.IGameManager");
            // Same selection as in GameListener: an object in the same process is returned
            // directly, and otherwise a new Proxy is built on each call.
            return (iin != null && iin instanceof GameManager) ? ((GameManager) iin) : new GameManagerStub.GameManagerProxy(binder);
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
                    reply.writeString("sg.bigo.game.IGameManager");
                    handled = true;
                    break;
                }
                case 1: {
                    data.enforceInterface("sg.bigo.game.IGameManager");
                    // Calls sent one-way write nothing to reply, which matches the Proxy's
                    // transact with a null reply parcel.
                    this.startGame();
                    handled = true;
                    break;
                }
                case 2: {
                    data.enforceInterface("sg.bigo.game.IGameManager");
                    // The mode int is passed through unchecked, so any value the Proxy wrote
                    // arrives here.
                    this.setMode(data.readInt());
                    handled = true;
                    break;
                }
                case 3: {
                    data.enforceInterface("sg.bigo.game.IGameManager");
                    // A leading 0 stands for a null bean; any other int means the parcelled bean
                    // follows.
                    this.sendInvite(data.readInt() == 0 ? null : GameInviteDataBean.CREATOR.createFromParcel(data));
                    handled = true;
                    break;
                }
                case 4: {
                    data.enforceInterface("sg.bigo.game.IGameManager");
                    this.cancelGame();
                    handled = true;
                    break;
                }
                case 5: {
                    data.enforceInterface("sg.bigo.game.IGameManager");
                    // A null binder written by the Proxy comes back as null, and asInterface then
                    // passes null to registerListener.
                    this.registerListener(GameListener.GameListenerStub.asInterface(data.readStrongBinder()));
                    handled = true;
                    break;
                }
                case 6: {
                    data.enforceInterface("sg.bigo.game.IGameManager");
                    this.unregisterListener(GameListener.GameListenerStub.asInterface(data.readStrongBinder()));
                    handled = true;
                    break;
                }
                case 7: {
                    data.enforceInterface("sg.bigo.game.IGameManager");
                    boolean result = this.isGameRunning();
                    // The no-exception header must precede the int result because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    handled = true;
                    break;
                }
                case 8: {
                    data.enforceInterface("sg.bigo.game.IGameManager");
                    // Java evaluates arguments left to right, so the reads follow the Proxy's
                    // write order. readArrayList rebuilds list elements with this class's loader,
                    // so element types must be loadable by it.
                    this.acceptInvite2(data.readLong(), data.readInt(), data.readInt(),
                            data.readArrayList(this.getClass().getClassLoader()),
                            HandlerListener.HandlerListenerStub.asInterface(data.readStrongBinder()));
                    handled = true;
                    break;
                }
                case 9: {
                    data.enforceInterface("sg.bigo.game.IGameManager");
                    this.ignoreInvite2(data.readLong(), data.readInt(), data.readInt(),
                            data.readArrayList(this.getClass().getClassLoader()),
                            HandlerListener.HandlerListenerStub.asInterface(data.readStrongBinder()));
                    handled = true;
                    break;
                }
                case 10: {
                    data.enforceInterface("sg.bigo.game.IGameManager");
                    // A null handler binder becomes a null argument here.
                    this.registerUIProcessHandler(UIProcessHandler.UIProcessHandlerStub.asInterface(data.readStrongBinder()));
                    handled = true;
                    break;
                }
                default: {
                    // Codes outside 1 to 10 and the descriptor request go to Binder's default
                    // handling.
                    handled = super.onTransact(code, data, reply, flags);
                    break;
                }
            }
            return handled;
        }

        private static class GameManagerProxy implements GameManager {

            /**
             * Every Proxy call is sent through this binder, and asBinder returns it.
             */
            private IBinder remote;

            GameManagerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void startGame() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.game.IGameManager");
                    // A null reply with flags 1 makes this one-way: it returns once sent, and
                    // exceptions thrown by startGame on the remote side are not seen here.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.game.IGameManager");
                    // The mode is written after the token, which is where Stub case 2 reads it.
                    data.writeInt(mode);
                    this.remote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void sendInvite(GameInviteDataBean bean) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.game.IGameManager");
                    if (bean != null) {
                        data.writeInt(1);
                        bean.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way like the other commands; the caller cannot learn whether the invite
                    // was accepted.
                    this.remote.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }
            }


            @Override
            public void cancelGame() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.game.IGameManager");
                    this.remote.transact(4, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void registerListener(GameListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.game.IGameManager");
                    // A null listener is written as a null binder, which the Stub turns back into
                    // a null argument.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(5, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void unregisterListener(GameListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.game.IGameManager");
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(6, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean isGameRunning() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("sg.bigo.game.IGameManager");
                    // Flags 0 with a reply parcel is the only waiting call here: it blocks until
                    // the remote side has written the result.
                    this.remote.transact(7, data, reply, 0);
                    // readException rethrows a remote exception; otherwise the int is 0 for false
                    // and any other value for true.
                    reply.readException();
                    result = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void acceptInvite2(long inviteId, int game_type, int bet, List uids, HandlerListener l) throws RemoteException {
                Parcel data = Parcel.obtain();
                try{
                    data.writeInterfaceToken("sg.bigo.game.IGameManager");
                    data.writeLong(inviteId);
                    data.writeInt(game_type);
                    data.writeInt(bet);
                    // writeList accepts null, and readArrayList on the Stub then returns null.
                    data.writeList(uids);
                    data.writeStrongBinder(l != null?l.asBinder():null);
                    // One-way, so progress and errors can only come back through the
                    // HandlerListener binder.
                    this.remote.transact(8, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void ignoreInvite2(long inviteId, int game_type, int bet, List uids, HandlerListener l) throws RemoteException {
                Parcel data = Parcel.obtain();
                try{
                    data.writeInterfaceToken("sg.bigo.game.IGameManager");
                    data.writeLong(inviteId);
                    data.writeInt(game_type);
                    data.writeInt(bet);
                    data.writeList(uids);
                    data.writeStrongBinder(l != null?l.asBinder():null);
                    this.remote.transact(9, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void registerUIProcessHandler(UIProcessHandler handler) throws RemoteException {
                Parcel data = Parcel.obtain();
                try{
                    data.writeInterfaceToken("sg.bigo.game.IGameManager");
                    data.writeStrongBinder(handler != null?handler.asBinder():null);
                    // One-way; a failure in the remote registration is not reported to this
                    // caller.
                    this.remote.transact(10, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }

}
