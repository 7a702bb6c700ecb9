/*
 * Declares an LBS binder interface with no methods of its own, so it serves only as a type under
 * which YYService can register and look up the object.
 */
package sg.bigo.entframework.lbs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The LBS session of YYService, handed out as a binder service.
 */
public interface LbsService extends IInterface {

    abstract class Stub extends Binder implements LbsService {
        private static final String DESCRIPTOR = "sg.bigo.entframework.lbs.LbsService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a null binder, or for one not backed by a local LbsService.
         */
        public static LbsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof LbsService ? (LbsService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
