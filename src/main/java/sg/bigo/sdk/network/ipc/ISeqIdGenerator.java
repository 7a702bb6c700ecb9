/*
 * Declares a binder interface with one call that returns the next seq id. Stub attaches itself
 * under its descriptor, so a local query for that descriptor returns the Stub itself, and it
 * serves as its own binder.
 */
package sg.bigo.sdk.network.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Hands out the seq ids of YYService's sender to the app's processes.
 */
public interface ISeqIdGenerator extends IInterface {

    int getNextSeqId() throws RemoteException;

    abstract class Stub extends Binder implements ISeqIdGenerator {
        private static final String DESCRIPTOR = "sg.bigo.sdk.network.ipc.ISeqIdGenerator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
