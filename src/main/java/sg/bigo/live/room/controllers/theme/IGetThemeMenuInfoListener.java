/*
 * Binder interface that delivers theme menu results across processes, either as a parcelable
 * ThemeMenuInfos or as an integer result code. Callers get an implementation through
 * Stub.asInterface. It returns the local object when the binder answers queryLocalInterface with
 * this interface, and otherwise wraps the binder in Proxy. Proxy writes the interface token and
 * the arguments into a Parcel and sends transaction 1 or 2. On the receiving side, Stub.onTransact
 * checks the token, reads the arguments in the same order and calls the matching method. Writer
 * and reader must keep the same codes and field order.
 */
package sg.bigo.live.room.controllers.theme;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.live.room.proto.theme.ThemeMenuInfos;

public interface IGetThemeMenuInfoListener extends IInterface {

    void onMenuInfosReceived(ThemeMenuInfos infos) throws RemoteException;

    void onMenuInfoResult(int result) throws RemoteException;

    abstract class Stub extends Binder implements IGetThemeMenuInfoListener {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("sg.bigo.live.room.controllers.theme.IGetThemeMenuInfoListener");
                    ThemeMenuInfos infos;
                    // A leading int says whether a ThemeMenuInfos follows. Nonzero means Proxy
                    // wrote one after it; zero means the listener receives null.
                    if (data.readInt() != 0) {
                        infos = ThemeMenuInfos.CREATOR.createFromParcel(data);
                    } else {
                        infos = null;
                    }
                    onMenuInfosReceived(infos);
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.live.room.controllers.theme.IGetThemeMenuInfoListener");
                    onMenuInfoResult(data.readInt());
                    return true;
                // Descriptor query: the reply carries the interface name, so the caller can check
                // which interface this binder serves.
                case 1598968902:
                    reply.writeString("sg.bigo.live.room.controllers.theme.IGetThemeMenuInfoListener");
                    return true;
                default:
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGetThemeMenuInfoListener {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onMenuInfosReceived(ThemeMenuInfos infos) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.live.room.controllers.theme.IGetThemeMenuInfoListener");
                    // The presence flag is written before the payload, matching the read order in
                    // onTransact case 1.
                    if (infos != null) {
                        data.writeInt(1);
                        infos.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way call: no reply parcel is passed, and transact does not wait for the
                    // receiver to run the method.
                    mRemote.transact(1, data, null, FLAG_ONEWAY);
                } finally {
                    // The parcel comes from the shared pool via obtain, so it is recycled in
                    // finally even when transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onMenuInfoResult(int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.live.room.controllers.theme.IGetThemeMenuInfoListener");
                    data.writeInt(result);
                    mRemote.transact(2, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        public static IGetThemeMenuInfoListener asInterface(IBinder binder) {
            IGetThemeMenuInfoListener result;
            if (binder == null) {
                result = null;
            } else {
                IInterface iface = binder
                        .queryLocalInterface("sg.bigo.live.room.controllers.theme.IGetThemeMenuInfoListener");
                // A local object found under this descriptor that doesn't implement the interface
                // is not returned; such a binder gets a Proxy instead.
                if (iface != null && iface instanceof IGetThemeMenuInfoListener) {
                    result = (IGetThemeMenuInfoListener) iface;
                } else {
                    result = new Proxy(binder);
                }
            }
            return result;
        }
    }
}
