package sg.bigo.sdk.push.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The outcome of a token request made through the push service: the server's code, or an error
 * code when no answer came (13 for a timeout). It is a binder, so it can travel to the push
 * service's process and be called back from there.
 */
public abstract class ResultCallback extends Binder {
    private static final String DESCRIPTOR = "sg.bigo.sdk.push.callback.ResultCallback";

    public abstract void onResult(int resCode);

    public abstract void onError(int error);

    /**
     * The callback behind binder: this process's own, or one that forwards each call over binder
     * to the process it came from.
     */
    public static ResultCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return binder instanceof ResultCallback ? (ResultCallback) binder : new Proxy(binder);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                onResult(data.readInt());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                onError(data.readInt());
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static final class Proxy extends ResultCallback {
        private final IBinder mRemote;

        Proxy(IBinder remote) {
            mRemote = remote;
        }

        @Override
        public void onResult(int resCode) {
            transact(1, resCode);
        }

        @Override
        public void onError(int error) {
            transact(2, error);
        }

        /**
         * A call the other process can no longer take (it has died) is dropped.
         */
        private void transact(int code, int value) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(value);
                mRemote.transact(code, data, reply, 0);
                reply.readException();
            } catch (RemoteException ignored) {
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
