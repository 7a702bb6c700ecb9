/*
 * Carries progress and error reports as one-way Binder calls. It is passed along with
 * acceptInvite2 and ignoreInvite2 in GameManager and UIProcessHandler. The Proxy writes the token
 * and int arguments and transacts with flags 1 and no reply parcel, and the Stub reads the ints
 * back in the same order. Codes 1 and 2 select onProgress and onError.
 */
package sg.bigo.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface "sg.bigo.game.IHandlerListener".
 */
public interface HandlerListener extends IInterface {

    /**
     * Both ints are passed through with no range check on either side.
     */
    void onProgress(int current, int total) throws RemoteException;
    void onError(int errCode) throws RemoteException;

    public abstract class HandlerListenerStub extends Binder implements HandlerListener {

        public HandlerListenerStub() {
            this.attachInterface(this, "sg.bigo.game.IHandlerListener");
        }

        public static HandlerListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("sg.bigo.game.IHandlerListener");
            // An object in the same process is called directly; a remote binder gets a new Proxy
            // on each call.
            return (iin != null && iin instanceof HandlerListener) ? ((HandlerListener) iin) : new HandlerListenerStub.HandlerListenerProxy(binder);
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
                    reply.writeString("sg.bigo.game.IHandlerListener");
                    handled = true;
                    break;
                }
                case 1: {
                    data.enforceInterface("sg.bigo.game.IHandlerListener");
                    // The first int read becomes the first argument, so the Proxy must write its
                    // two ints in parameter order.
                    this.onProgress(data.readInt(), data.readInt());
                    handled = true;
                    break;
                }
                case 2: {
                    data.enforceInterface("sg.bigo.game.IHandlerListener");
                    // No reply is written because the call is one-way.
                    this.onError(data.readInt());
                    handled = true;
                    break;
                }
                default: {
                    // Unrecognised codes fall back to Binder's default handling.
                    handled = super.onTransact(code, data, reply, flags);
                    break;
                }
            }
            return handled;
        }

        private static class HandlerListenerProxy implements HandlerListener {

            private IBinder remote;

            HandlerListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onProgress(int processId, int progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.game.IHandlerListener");
                    data.writeInt(processId);
                    data.writeInt(progress);
                    // One-way: returns without waiting, and any exception the receiving callback
                    // throws stays in that process.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.game.IHandlerListener");
                    // The reason int is the only payload after the token, matching Stub case 2.
                    data.writeInt(reason);
                    this.remote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
