/*
 * Binder interface that passes stat reports between processes. Stub is the receiving side:
 * onTransact checks the interface token, reads the arguments in a fixed order and calls the
 * abstract reportBytes or reportStats. Proxy2 is the calling side and writes the same arguments in
 * the same order. A change to the order or types in one place therefore needs the same change in
 * the other. asInterface chooses between them: a Stub in the same process is used directly, and
 * any other binder is wrapped in a Proxy2.
 */
package sg.bigo.sdk.blivestat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBLiveStatisSender extends IInterface {

    public static abstract class Stub extends Binder implements IBLiveStatisSender {
        private static final String DESCRIPTOR = "sg.bigo.sdk.blivestat.IBLiveStatisSender";
        static final int TRANSACTION_reportBytes = 1;
        static final int TRANSACTION_reportStats = 2;

        /**
         * Client-side proxy; each call blocks on a synchronous transact (flags 0) and rethrows any
         * exception the remote side wrote into the reply.
         */
        private static class Proxy2 implements IBLiveStatisSender {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void reportBytes(byte[] stats, int type, boolean immediate) throws RemoteException {
                // The immediate flag travels as an int: TRANSACTION_reportBytes equals 1, so true
                // is sent as 1 and false as 0, which matches the nonzero check in onTransact.
                int i = Stub.TRANSACTION_reportBytes;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(stats);
                    _data.writeInt(type);
                    if (!immediate) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    this.remote.transact(Stub.TRANSACTION_reportBytes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void reportStats(String eventId, String[] keys, String[] values, boolean immediate) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(eventId);
                    _data.writeStringArray(keys);
                    _data.writeStringArray(values);
                    // Same int encoding of the immediate flag as in reportBytes.
                    if (immediate) {
                        i = Stub.TRANSACTION_reportBytes;
                    }
                    _data.writeInt(i);
                    this.remote.transact(Stub.TRANSACTION_reportStats, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null; queryLocalInterface returns the local object only when the
         * binder lives in this process and was registered under DESCRIPTOR by the Stub
         * constructor.
         */
        public static IBLiveStatisSender asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IBLiveStatisSender)) {
                return new Proxy2(obj);
            }
            return (IBLiveStatisSender) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _arg2 = false;
            switch (code) {
                case TRANSACTION_reportBytes /*1*/:
                    // enforceInterface rejects a parcel whose token is not DESCRIPTOR before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1 = data.readInt();
                    if (data.readInt() != 0) {
                        _arg2 = true;
                    }
                    reportBytes(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reportStats /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg02 = data.readString();
                    String[] _arg12 = data.createStringArray();
                    String[] _arg22 = data.createStringArray();
                    if (data.readInt() != 0) {
                        _arg2 = true;
                    }
                    reportStats(_arg02, _arg12, _arg22, _arg2);
                    reply.writeNoException();
                    return true;
                // This code only asks for the interface name, and the reply is DESCRIPTOR.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void reportBytes(byte[] stats, int type, boolean immediate) throws RemoteException;

    void reportStats(String eventId, String[] keys, String[] values, boolean immediate) throws RemoteException;
}
