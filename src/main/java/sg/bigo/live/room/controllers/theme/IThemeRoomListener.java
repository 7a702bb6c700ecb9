/*
 * Binder interface that carries theme room updates between processes through two calls. One is a
 * theme change with an id, a name, four numeric fields and a join byte; the other is a theme info
 * change that adds a second string. Stub registers itself under the descriptor on construction, so
 * asInterface hands back the same object in-process and a Proxy otherwise. Proxy marshals the
 * arguments into a pooled Parcel in a fixed order and sends code 1 or 2 with flag value 1, which
 * is one-way. Stub.onTransact reads them back in that order, so changing a parameter or its
 * position means updating both sides together.
 */
package sg.bigo.live.room.controllers.theme;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Theme room event listener
 */
public interface IThemeRoomListener extends IInterface {

    /**
     * Theme changed
     */
    void onThemeChanged(long themeRoomId, String themeName,
                        int guideIcon, int instruction,
                        int craftsDuration, long roomProperty,
                        byte joinNotice) throws RemoteException;

    void onThemeInfoChanged(long themeRoomId, int guideIcon, int instruction, String themeName,
                            long roomProperty, int craftsDuration, String cooperationInfos) throws RemoteException;

    /**
     * Server-side base: concrete listeners extend Stub and implement the two methods that
     * onTransact dispatches to.
     */
    public abstract class Stub extends Binder implements IThemeRoomListener {
        private static class Proxy implements IThemeRoomListener {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onThemeChanged(long themeRoomId, String themeName,
                                       int guideIcon, int instruction,
                                       int craftsDuration, long roomProperty, byte joinNotice) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    // The token written first is what enforceInterface checks on the receiving
                    // side before any argument is read.
                    obtain.writeInterfaceToken("sg.bigo.live.room.controllers.theme.IThemeRoomListener");
                    obtain.writeLong(themeRoomId);
                    obtain.writeString(themeName);
                    obtain.writeInt(guideIcon);
                    obtain.writeInt(instruction);
                    obtain.writeInt(craftsDuration);
                    obtain.writeLong(roomProperty);
                    obtain.writeByte(joinNotice);
                    // Flag value 1 is IBinder.FLAG_ONEWAY: the reply is null and the caller does
                    // not wait for the receiver.
                    this.mRemote.transact(1, obtain, null, 1);
                } finally {
                    // The pooled parcel is recycled even when transact throws.
                    obtain.recycle();
                }
            }

            @Override
            public void onThemeInfoChanged(long themeRoomId, int craftsDuration,
                              int instruction, String themeName, long roomProperty,
                              int guideIcon, String cooperationInfos) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.live.room.controllers.theme.IThemeRoomListener");
                    // Wire layout for code 2, by position: long, int, int, String, long, int,
                    // String. The receiving call gets each value in the same argument position it
                    // was passed here.
                    obtain.writeLong(themeRoomId);
                    obtain.writeInt(craftsDuration);
                    obtain.writeInt(instruction);
                    obtain.writeString(themeName);
                    obtain.writeLong(roomProperty);
                    obtain.writeInt(guideIcon);
                    obtain.writeString(cooperationInfos);
                    this.mRemote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        /**
         * attachInterface lets queryLocalInterface return this stub, so same-process callers of
         * asInterface skip marshalling.
         */
        public Stub() {
            attachInterface(this, "sg.bigo.live.room.controllers.theme.IThemeRoomListener");
        }

        public static IThemeRoomListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("sg.bigo.live.room.controllers.theme.IThemeRoomListener");
            // A non-null binder yields the registered local object when it has this type, and
            // otherwise a Proxy around the binder.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IThemeRoomListener)) ? new Proxy(iBinder) : (IThemeRoomListener) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface("sg.bigo.live.room.controllers.theme.IThemeRoomListener");
                    // Java evaluates the arguments left to right, which keeps these inline reads
                    // in step with the write order in Proxy.onThemeChanged.
                    onThemeChanged(parcel.readLong(), parcel.readString(), parcel.readInt(),
                            parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readByte());
                    return true;
                case 2:
                    parcel.enforceInterface("sg.bigo.live.room.controllers.theme.IThemeRoomListener");
                    // Same positional order as Proxy.onThemeInfoChanged writes: long, int, int,
                    // String, long, int, String.
                    onThemeInfoChanged(parcel.readLong(), parcel.readInt(), parcel.readInt(),
                            parcel.readString(), parcel.readLong(), parcel.readInt(), parcel.readString());
                    return true;
                case 1598968902:
                    // Descriptor query: the reply carries the interface name.
                    parcel2.writeString("sg.bigo.live.room.controllers.theme.IThemeRoomListener");
                    return true;
                default:
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }

}
