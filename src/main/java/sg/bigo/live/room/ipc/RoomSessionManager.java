/*
 * Carries room session calls from the UI process to the service process over Binder. A caller gets
 * its object from Stub.asInterface: the service's own Stub when the binder is local, otherwise a
 * Proxy that writes each call's arguments into a Parcel and transacts it under that method's code.
 * Stub.onTransact reads them back in the same order and calls the matching method on the
 * implementing subclass. It then writes an exception marker into the reply, followed by a binder
 * for getRoomSession. Proxy and Stub must change together: any change of argument order, type or
 * code on one side misreads data on the other.
 */
package sg.bigo.live.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.live.room.controllers.pk.IJoinPkRoomListener;
import sg.bigo.live.room.controllers.pk.PkInfo;

/**
 * The room session service of the service process, as the UI process reaches it through
 * RoomSessionHelper. Transaction codes follow the order of the methods, from 1.
 */
public interface RoomSessionManager extends IInterface {

    /**
     * The listener travels as a binder, and on the service side it arrives wrapped by
     * RoomSessionListener.RoomSessionListenerStub.asInterface.
     */
    void setRoomListener(RoomSessionListener listener) throws RemoteException;

    /**
     * Twelve arguments go on the wire: one long, four plain ints, one string and six booleans
     * encoded as ints. A new argument must be added at the same position in the Proxy writes and
     * the Stub reads.
     */
    void enterRoom(long roomId, int roomType, boolean isRelogin, boolean isOwner, boolean isPhoneGameLive, boolean isMultiLive, String secretKey, boolean isLockRoom, boolean isVoiceLive, int extraAttr, int multiRoomType, int audioQuality) throws RemoteException;

    void login(RoomLoginInfo info) throws RemoteException;

    void bindRoomIds(long roomId, long ownerId) throws RemoteException;

    void setLocked(long roomId, boolean isLocked, String password) throws RemoteException;

    void closeRoom(long roomId) throws RemoteException;

    void sendCommand(long roomId, int opcode, String value) throws RemoteException;

    void setLinkListener(long roomId, int opcode, ResultListener listener) throws RemoteException;

    void startPk(long selfRoomId, PkInfo info, IJoinPkRoomListener listener) throws RemoteException;

    void setPkCallback(long selfRoomId, int opcode, IJoinPkRoomListener listener) throws RemoteException;

    void setStreamParams(int flags, int params) throws RemoteException;

    void updateStreamParams(int flags, int params) throws RemoteException;

    /**
     * The Stub sends a null binder when the implementation returns null.
     */
    IUserInfo getRoomSession() throws RemoteException;

    abstract class Stub extends Binder implements RoomSessionManager {
        /**
         * Every Proxy call writes this token first, and enforceInterface in onTransact throws
         * SecurityException when the token differs, so the string must match on both ends.
         */
        static final String DESCRIPTOR = "sg.bigo.live.room.ipc.IRoomSessionManager";

        public Stub() {
            // Registers this object under the descriptor, so that queryLocalInterface in the same
            // process returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static RoomSessionManager asInterface(IBinder binder) {
            // A null binder yields null, so callers must check the result before using it.
            if (binder == null) {
                return null;
            }
            // Inside the service process queryLocalInterface finds the Stub, and calls skip
            // Parcels entirely. From another process it returns null, and the remote binder is
            // wrapped in a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RoomSessionManager ? (RoomSessionManager) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each numbered case mirrors one Proxy method. It checks the interface token, reads
            // the arguments in the order the Proxy wrote them, runs the call, and writes the empty
            // exception marker that the Proxy's readException expects.
            switch (code) {
                // Answers the framework's descriptor query with the same token, without calling
                // any method.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    setRoomListener(RoomSessionListener.RoomSessionListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads run in parameter order:
                    // long, int, four booleans, the string, two booleans, then three ints. A
                    // boolean is any nonzero int; for example, the Proxy's 1 for isRelogin reads
                    // back as true.
                    enterRoom(data.readLong(), data.readInt(), data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readString(), data.readInt() != 0, data.readInt() != 0, data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 gives login a null info. Otherwise RoomLoginInfo.CREATOR
                    // rebuilds the fields that follow, matching the Proxy's 1 followed by
                    // writeToParcel.
                    login(data.readInt() != 0 ? RoomLoginInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    bindRoomIds(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    setLocked(data.readLong(), data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    closeRoom(data.readLong());
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    sendCommand(data.readLong(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    setLinkListener(data.readLong(), data.readInt(), ResultListener.ResultListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    // PkInfo uses the same presence int as login, and the listener binder is read
                    // after it, so in the null case the binder still sits in its expected place.
                    startPk(data.readLong(), data.readInt() != 0 ? PkInfo.CREATOR.createFromParcel(data) : null, IJoinPkRoomListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    setPkCallback(data.readLong(), data.readInt(), IJoinPkRoomListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    setStreamParams(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    updateStreamParams(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    // getRoomSession runs before writeNoException, so the marker is written only
                    // after it has returned.
                    IUserInfo result = getRoomSession();
                    reply.writeNoException();
                    // A null result goes out as a null binder; otherwise the object's binder is
                    // sent, and the Proxy wraps it on the other side.
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, which handles the framework's own
                    // codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * The client side of every call when the service lives in another process. remote is the
     * service's binder and is also what asBinder returns.
     */
    class Proxy implements RoomSessionManager {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void setRoomListener(RoomSessionListener listener) throws RemoteException {
            // Each call obtains two pooled Parcels and recycles both in finally, so they return to
            // the pool even when transact or readException throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                // Flags 0 makes this a two-way call: the calling thread blocks until the Stub has
                // written the reply.
                remote.transact(1, data, reply, 0);
                // Rethrows an exception that the service side wrote into the reply; after a normal
                // call it only consumes the marker.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        /**
         * Writes in exactly the order the Stub reads: each boolean as 1 or 0, and the secret key
         * as a string between isMultiLive and isLockRoom.
         */
        @Override
        public void enterRoom(long roomId, int roomType, boolean isRelogin, boolean isOwner, boolean isPhoneGameLive, boolean isMultiLive, String secretKey, boolean isLockRoom, boolean isVoiceLive, int extraAttr, int multiRoomType, int audioQuality) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                data.writeLong(roomId);
                data.writeInt(roomType);
                data.writeInt(isRelogin ? 1 : 0);
                data.writeInt(isOwner ? 1 : 0);
                data.writeInt(isPhoneGameLive ? 1 : 0);
                data.writeInt(isMultiLive ? 1 : 0);
                data.writeString(secretKey);
                data.writeInt(isLockRoom ? 1 : 0);
                data.writeInt(isVoiceLive ? 1 : 0);
                data.writeInt(extraAttr);
                data.writeInt(multiRoomType);
                data.writeInt(audioQuality);
                remote.transact(2, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void login(RoomLoginInfo info) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                // A 1 or 0 tells whether RoomLoginInfo fields follow, so a null info is sent as a
                // single 0 and the Stub passes null to login.
                if (info != null) {
                    data.writeInt(1);
                    info.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                remote.transact(3, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void bindRoomIds(long roomId, long ownerId) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                data.writeLong(roomId);
                data.writeLong(ownerId);
                remote.transact(4, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setLocked(long roomId, boolean isLocked, String password) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                data.writeLong(roomId);
                data.writeInt(isLocked ? 1 : 0);
                data.writeString(password);
                remote.transact(5, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void closeRoom(long roomId) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                data.writeLong(roomId);
                remote.transact(6, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void sendCommand(long roomId, int opcode, String value) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                data.writeLong(roomId);
                data.writeInt(opcode);
                data.writeString(value);
                remote.transact(7, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setLinkListener(long roomId, int opcode, ResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                data.writeLong(roomId);
                data.writeInt(opcode);
                // A null listener goes out as a null binder, and the Stub hands that to
                // ResultListenerStub.asInterface.
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                remote.transact(8, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void startPk(long selfRoomId, PkInfo info, IJoinPkRoomListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                data.writeLong(selfRoomId);
                // The same presence int as login precedes the PkInfo fields, and the listener
                // binder is written after either branch.
                if (info != null) {
                    data.writeInt(1);
                    info.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                remote.transact(9, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setPkCallback(long selfRoomId, int opcode, IJoinPkRoomListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                data.writeLong(selfRoomId);
                data.writeInt(opcode);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                remote.transact(10, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        /**
         * setStreamParams and updateStreamParams have the same wire shape, two ints; only the
         * codes 11 and 12 tell the Stub which one to call.
         */
        @Override
        public void setStreamParams(int flags, int params) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                data.writeInt(flags);
                data.writeInt(params);
                remote.transact(11, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void updateStreamParams(int flags, int params) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                data.writeInt(flags);
                data.writeInt(params);
                remote.transact(12, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public IUserInfo getRoomSession() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                remote.transact(13, data, reply, 0);
                reply.readException();
                // The reply holds the exception marker and then the binder the Stub wrote;
                // IUserInfo.IUserInfoStub.asInterface turns that binder into the returned object.
                return IUserInfo.IUserInfoStub.asInterface(reply.readStrongBinder());
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
