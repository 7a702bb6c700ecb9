/*
 * Exposes a user's uid, type, name, avatar, status and verified flag across a binder boundary, and
 * lets a tag be set. Unlike the listener interfaces, every call is two-way. The proxy sends a
 * transaction with a reply parcel and waits, then reads an exception header and the returned
 * value. The stub's onTransact verifies the token and calls the local getter. It writes a
 * no-exception header, then the value. The codes are 1 uid, 2 type, 3 name, 4 avatar, 5 setTag, 6
 * status and 7 isVerified, and both sides must agree on them.
 */
package sg.bigo.live.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUserInfo extends IInterface {
    int getStatus() throws RemoteException;

    int getType() throws RemoteException;

    int getUid() throws RemoteException;

    String getName() throws RemoteException;

    String getAvatar() throws RemoteException;

    void setTag(String str) throws RemoteException;

    boolean isVerified() throws RemoteException;

    public static abstract class IUserInfoStub extends Binder implements IUserInfo {
        /**
         * This string is both the token that enforceInterface checks and the key that
         * attachInterface registers, so proxy and stub must carry the same value.
         */
        private static final String DESCRIPTOR = "sg.bigo.live.room.ipc.IUserInfoStub";

        public IUserInfoStub() {
            // Registration lets asInterface return the object itself to callers in the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IUserInfo asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IUserInfo)) {
                // A binder without a matching local IUserInfo is wrapped in a proxy, so each
                // getter becomes a blocking transaction.
                return new IUserInfoProxy(binder);
            }
            return (IUserInfo) localInterface;
        }

        @Override // android.os.Binder, android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            // Code 1598968902 skips the switch and is answered with the descriptor; other unknown
            // codes reach the default branch.
            if (code != 1598968902) {
                // The verified result is sent as an int, and this flag starts false so that only a
                // true isVerified produces 1.
                boolean verified = false;
                switch (code) {
                    case 1:
                        parcel.enforceInterface(DESCRIPTOR);
                        int uid = getUid();
                        // The no-exception header must precede the value, because the proxy calls
                        // readException before reading the result.
                        reply.writeNoException();
                        reply.writeInt(uid);
                        return true;
                    case 2:
                        parcel.enforceInterface(DESCRIPTOR);
                        int type = getType();
                        reply.writeNoException();
                        reply.writeInt(type);
                        return true;
                    case 3:
                        parcel.enforceInterface(DESCRIPTOR);
                        String name = getName();
                        reply.writeNoException();
                        reply.writeString(name);
                        return true;
                    case 4:
                        parcel.enforceInterface(DESCRIPTOR);
                        String avatar = getAvatar();
                        reply.writeNoException();
                        reply.writeString(avatar);
                        return true;
                    case 5:
                        parcel.enforceInterface(DESCRIPTOR);
                        // setTag reads its string argument from the request; a null string written
                        // by the proxy arrives as null. The reply carries only the header.
                        setTag(parcel.readString());
                        reply.writeNoException();
                        return true;
                    case 6:
                        parcel.enforceInterface(DESCRIPTOR);
                        int status = getStatus();
                        reply.writeNoException();
                        reply.writeInt(status);
                        return true;
                    case 7:
                        parcel.enforceInterface(DESCRIPTOR);
                        boolean isVerified = isVerified();
                        reply.writeNoException();
                        if (isVerified) {
                            verified = true;
                        }
                        // A boolean is sent as int 1 or 0, and the proxy treats any nonzero int as
                        // true.
                        reply.writeInt(verified ? 1 : 0);
                        return true;
                    default:
                        // Codes outside 1 to 7 are passed to Binder, which reports them as not
                        // handled.
                        return super.onTransact(code, parcel, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class IUserInfoProxy implements IUserInfo {
            private IBinder remoteBinder;

            IUserInfoProxy(IBinder iBinder) {
                this.remoteBinder = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            @Override // sg.bigo.live.room.ipc.IUserInfo
            public boolean isVerified() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserInfoStub.DESCRIPTOR);
                    // Flag 0 with a reply parcel makes this call wait until the stub has filled
                    // the reply.
                    this.remoteBinder.transact(7, data, reply, 0);
                    // readException rethrows an exception reported by the stub side before any
                    // value is read; after a normal header, the result follows.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Both parcels are recycled in finally, after the result has been read,
                    // whether or not transact or readException threw.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // sg.bigo.live.room.ipc.IUserInfo
            public int getUid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserInfoStub.DESCRIPTOR);
                    // Code 1 must match the getUid branch; the reply then holds the header and one
                    // int.
                    this.remoteBinder.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // sg.bigo.live.room.ipc.IUserInfo
            public int getType() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserInfoStub.DESCRIPTOR);
                    this.remoteBinder.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // sg.bigo.live.room.ipc.IUserInfo
            public String getName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserInfoStub.DESCRIPTOR);
                    // Code 3 returns a string, which may be null if the stub's getName returned
                    // null.
                    this.remoteBinder.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // sg.bigo.live.room.ipc.IUserInfo
            public String getAvatar() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserInfoStub.DESCRIPTOR);
                    // Code 4 mirrors code 3, returning getAvatar's string.
                    this.remoteBinder.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // sg.bigo.live.room.ipc.IUserInfo
            public void setTag(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserInfoStub.DESCRIPTOR);
                    // The tag is the only argument and must follow the token, because the stub
                    // reads it right after enforceInterface.
                    data.writeString(str);
                    this.remoteBinder.transact(5, data, reply, 0);
                    // No value comes back for setTag, but readException still surfaces any
                    // exception the stub reported.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // sg.bigo.live.room.ipc.IUserInfo
            public int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserInfoStub.DESCRIPTOR);
                    // Code 6 is getStatus, which sits after setTag in the numbering, so the codes
                    // do not follow the order of the interface methods.
                    this.remoteBinder.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
