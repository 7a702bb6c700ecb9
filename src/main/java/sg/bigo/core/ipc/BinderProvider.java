package sg.bigo.core.ipc;

import android.os.IBinder;

/**
 * Hands out the binder of a service by its interface's class name.
 */
public interface BinderProvider {

    IBinder getService(String serviceName);
}
