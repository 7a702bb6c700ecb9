/*
 * Defines the cross-process interface through which processes report their own background state
 * and register or unregister AppListener callbacks, plus its Binder stub and proxy. The proxy
 * encodes each call into a Parcel behind the descriptor token. switchBackground is transaction 1
 * and carries a string and an int flag; addAppListener and removeAppListener are transactions 2
 * and 3 and carry the listener's binder. All three are sent one-way, so callers never learn
 * whether the service acted. The stub's onTransact reads the same fields in the same order and
 * rebuilds listeners with AppListenerStub.asInterface before calling the implementation.
 */
package sg.bigo.game.appstatus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppManager extends IInterface {
    void addAppListener(AppListener appListener) throws RemoteException;

    void removeAppListener(AppListener appListener) throws RemoteException;

    void switchBackground(String processName, boolean background) throws RemoteException;

    abstract class AppManagerStub extends Binder implements AppManager {
        private static class AppManagerProxy implements AppManager {
            private IBinder remote;

            AppManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void switchBackground(String processName, boolean background) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.game.app.IAppManager");
                    // The string must be written before the flag because onTransact reads the
                    // string first; changing the order on one side alone would misread both
                    // fields.
                    _data.writeString(processName);
                    if (background) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    // One-way send (flag 1): the caller does not block and receives no reply.
                    remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void addAppListener(AppListener l) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.game.app.IAppManager");
                    // A null listener is sent as a null binder, and asInterface on the receiving
                    // side then yields null, which AppStatusService ignores.
                    if (l != null) {
                        iBinder = l.asBinder();
                    }
                    // Only the listener's binder crosses the process, so a listener whose asBinder
                    // returns null arrives as null; this is why AppManagerClient wraps listeners
                    // in AppListenerForwarder.
                    _data.writeStrongBinder(iBinder);
                    remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void removeAppListener(AppListener l) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.game.app.IAppManager");
                    if (l != null) {
                        iBinder = l.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    remote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        public AppManagerStub() {
            attachInterface(this, "sg.bigo.game.app.IAppManager");
        }

        public static AppManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Same-process callers get the stub object back directly; remote callers get a new
            // AppManagerProxy on each call.
            IInterface iin = obj.queryLocalInterface("sg.bigo.game.app.IAppManager");
            if (iin == null || !(iin instanceof AppManager)) {
                return new AppManagerProxy(obj);
            }
            return (AppManager) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("sg.bigo.game.app.IAppManager");
                    switchBackground(data.readString(), data.readInt() != 0);
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.game.app.IAppManager");
                    // For a remote listener a fresh AppListenerProxy is built here; for a
                    // same-process one the local stub is returned. Either way, that object is what
                    // reaches addAppListener.
                    addAppListener(AppListener.AppListenerStub.asInterface(data.readStrongBinder()));
                    return true;
                case 3:
                    data.enforceInterface("sg.bigo.game.app.IAppManager");
                    removeAppListener(AppListener.AppListenerStub.asInterface(data.readStrongBinder()));
                    return true;
                // interface descriptor query
                case 1598968902:
                    reply.writeString("sg.bigo.game.app.IAppManager");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
