package sg.bigo.core.service;

import android.os.IBinder;

/**
 * Hands out the binder of a service by its interface's class name.
 */
public interface BinderSource {

    IBinder getBinder(String className);
}
