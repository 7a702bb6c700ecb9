/*
 * Defines a one-method callback that carries a background flag across Binder, together with the
 * stub and proxy that marshal it. A caller in another process gets an AppListenerProxy from
 * asInterface. The proxy's onBackgroundChanged writes the descriptor token and the flag as an int
 * into a Parcel and sends transaction 1 one-way. The receiving AppListenerStub's onTransact checks
 * the token, turns the int back into a boolean and calls its own onBackgroundChanged. Both sides
 * must use the same descriptor string and the same transaction code.
 */
package sg.bigo.game.appstatus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppListener extends IInterface {
    void onBackgroundChanged(boolean background) throws RemoteException;

    abstract class AppListenerStub extends Binder implements AppListener {
        private static class AppListenerProxy implements AppListener {
            private IBinder remote;

            AppListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onBackgroundChanged(boolean background) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.game.app.IAppListener");
                    if (background) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so the call returns without waiting for the
                    // receiver and needs no reply Parcel, which is why null is passed.
                    remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        public AppListenerStub() {
            attachInterface(this, "sg.bigo.game.app.IAppListener");
        }

        public static AppListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // When the binder lives in this process, queryLocalInterface returns the stub itself
            // and calls skip marshalling; otherwise a proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface("sg.bigo.game.app.IAppListener");
            if (iin == null || !(iin instanceof AppListener)) {
                return new AppListenerProxy(obj);
            }
            return (AppListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("sg.bigo.game.app.IAppListener");
                    // Any nonzero int reads as true, matching the proxy's 1/0 encoding.
                    onBackgroundChanged(data.readInt() != 0);
                    return true;
                // interface descriptor query
                case 1598968902:
                    reply.writeString("sg.bigo.game.app.IAppListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
