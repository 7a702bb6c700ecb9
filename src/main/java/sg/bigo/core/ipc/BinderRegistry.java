package sg.bigo.core.ipc;

import android.os.IInterface;

/**
 * The hosting side: the services handed out by interface class name.
 */
public class BinderRegistry extends sg.bigo.core.service.ServiceRegistry {

    public void register(Class<?> clz, IInterface service) {
        registerService(clz, service);
    }
}
