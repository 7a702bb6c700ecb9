/*
 * Carries the result of a request to join a PK room across a Binder boundary, as either an
 * acceptance with media details or a rejection code. A Proxy writes each call's arguments into a
 * Parcel and transacts with the remote binder. On the receiving side, Stub.onTransact reads the
 * arguments back in the same order and calls the concrete onJoinAccepted or onJoinRejected. Both
 * sides must agree on the descriptor string, on transaction codes 1 and 2, and on field order, or
 * the reads misalign.
 */
package sg.bigo.live.room.controllers.pk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.live.room.proto.PYYMediaServerInfo;

public interface IJoinPkRoomListener extends IInterface {
    void onJoinAccepted(int resCode, long roomId, int flags, PYYMediaServerInfo mediaInfo) throws RemoteException;
    void onJoinRejected(int resCode) throws RemoteException;

    /**
     * This is the receiving side, which subclasses extend with the two callbacks. The constructor
     * registers this object under the descriptor so that queryLocalInterface finds it within the
     * same process.
     */
    abstract class Stub extends Binder implements IJoinPkRoomListener {
        public Stub() {
            this.attachInterface(this, "sg.bigo.live.room.controllers.pk.IJoinPkRoomListener");
        }

        /**
         * Returns null for a null binder. Returns the local object itself when the binder belongs
         * to this process. Otherwise it wraps the binder in a Proxy, which marshals every call.
         */
        public static IJoinPkRoomListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("sg.bigo.live.room.controllers.pk.IJoinPkRoomListener");
            if (iin != null && iin instanceof IJoinPkRoomListener) {
                return (IJoinPkRoomListener) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Dispatches on the code that Proxy wrote. Any code not handled here falls through to
            // Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("sg.bigo.live.room.controllers.pk.IJoinPkRoomListener");
                    return true;

                case 1:
                    // A Parcel whose interface token does not match the descriptor is refused
                    // rather than misread.
                    data.enforceInterface("sg.bigo.live.room.controllers.pk.IJoinPkRoomListener");
                    int resCode = data.readInt();
                    long roomId = data.readLong();
                    int flag = data.readInt();
                    // The leading int says whether media info follows. A non-zero value means a
                    // PYYMediaServerInfo was written; zero yields null. This mirrors the 1/0
                    // marker that Proxy.onJoinAccepted writes.
                    PYYMediaServerInfo mediaInfo = data.readInt() != 0
                            ? PYYMediaServerInfo.CREATOR.createFromParcel(data) : null;
                    this.onJoinAccepted(resCode, roomId, flag, mediaInfo);
                    // Writes the no-exception header that the Proxy side consumes with
                    // readException.
                    reply.writeNoException();
                    return true;

                case 2:
                    data.enforceInterface("sg.bigo.live.room.controllers.pk.IJoinPkRoomListener");
                    int code2 = data.readInt();
                    this.onJoinRejected(code2);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * This is the calling side, which turns each interface call into a transact on the held
         * remote binder.
         */
        private static class Proxy implements IJoinPkRoomListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onJoinAccepted(int resCode, long roomId, int flags, PYYMediaServerInfo mediaInfo)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.live.room.controllers.pk.IJoinPkRoomListener");
                    // The field order must match the reads in onTransact: int result, long room
                    // id, int flags, then the presence marker and the optional media info.
                    data.writeInt(resCode);
                    data.writeLong(roomId);
                    data.writeInt(flags);
                    if (mediaInfo != null) {
                        data.writeInt(1);
                        mediaInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that waits for the reply Parcel.
                    remote.transact(1, data, reply, 0);
                    // Rethrows locally any exception that the remote onTransact recorded in the
                    // reply.
                    reply.readException();
                } finally {
                    // Both Parcels return to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onJoinRejected(int resCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.live.room.controllers.pk.IJoinPkRoomListener");
                    data.writeInt(resCode);
                    // Code 2 selects the rejection branch in onTransact, which reads only this
                    // single int.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
