package sg.bigo.sdk.push.linkd;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told each new state of the push service's linkd connection (0 disconnected, 1 connecting,
 * 2 connected). It is a binder, so it can travel to the push service's process and be called back
 * from there.
 */
public abstract class LinkdStateListener extends Binder {
    private static final String DESCRIPTOR = "sg.bigo.sdk.push.linkd.LinkdStateListener";

    public abstract void onLinkdStateChanged(int state);

    /**
     * The listener behind binder: this process's own, or one that forwards each call over binder
     * to the process it came from.
     */
    public static LinkdStateListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return binder instanceof LinkdStateListener ? (LinkdStateListener) binder : new Proxy(binder);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                onLinkdStateChanged(data.readInt());
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static final class Proxy extends LinkdStateListener {
        private final IBinder mRemote;

        Proxy(IBinder remote) {
            mRemote = remote;
        }

        /**
         * A call the other process can no longer take (it has died) is dropped.
         */
        @Override
        public void onLinkdStateChanged(int state) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(state);
                mRemote.transact(1, data, reply, 0);
                reply.readException();
            } catch (RemoteException ignored) {
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
