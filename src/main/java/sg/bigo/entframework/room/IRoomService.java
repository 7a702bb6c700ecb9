/*
 * Declares the room binder interface. isInRoom answers a membership query by tag, and
 * getRoomBinder hands out further binders by key, which callers must turn into interfaces
 * themselves.
 */
package sg.bigo.entframework.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The room side of YYService: the room, media and stat binders by key.
 */
public interface IRoomService extends IInterface {

    boolean isInRoom(String tag) throws RemoteException;

    IBinder getRoomBinder(String key) throws RemoteException;

    abstract class Stub extends Binder implements IRoomService {
        private static final String DESCRIPTOR = "sg.bigo.entframework.room.IRoomService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Resolves only a binder whose local interface is an IRoomService; any other binder, or
         * null, gives null.
         */
        public static IRoomService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRoomService ? (IRoomService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
