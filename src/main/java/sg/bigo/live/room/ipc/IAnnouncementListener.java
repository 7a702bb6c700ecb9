/*
 * Carries a single one-way text callback across Binder. asInterface hands back either the
 * receiver's own Stub or a Proxy around a remote IBinder. The Proxy packs the interface token and
 * the string into a Parcel under code 1. The Stub's onTransact checks the token, reads the string
 * back in the same order and calls the subclass's onAnnouncement.
 */
package sg.bigo.live.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAnnouncementListener extends IInterface {
    void onAnnouncement(String str) throws RemoteException;

    public static abstract class Stub extends Binder implements IAnnouncementListener {
        private static final String DESCRIPTOR = "sg.bigo.live.room.ipc.IAnnouncementListener";

        /**
         * A null binder gives null. A binder whose local interface matches DESCRIPTOR is returned
         * as is, with no parceling in the same process; anything else is wrapped in a Proxy.
         */
        public static IAnnouncementListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IAnnouncementListener)) {
                return new Proxy(obj);
            }
            return (IAnnouncementListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    onAnnouncement(data.readString());
                    return true;
                // A descriptor query gets DESCRIPTOR written into the reply; unknown codes fall
                // back to Binder's default handling.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAnnouncementListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onAnnouncement(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(msg);
                    // Flag 1 makes the call one-way, so no reply parcel is passed and the caller
                    // doesn't wait for onAnnouncement to run.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
