package sg.bigo.core.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * YYService's side of ServiceManager: the binders it hands out by interface class name. A service
 * is one object; a provider builds the object on each request.
 */
public class ServiceRegistry {

    private final Map<String, IInterface> services = new ConcurrentHashMap<>();
    private final Map<String, Supplier<? extends IInterface>> providers = new ConcurrentHashMap<>();

    public static <T> T get(Class<T> clz) {
        return ServiceManager.get(clz);
    }

    public void registerService(Class<?> clz, IInterface service) {
        services.put(clz.getName(), service);
    }

    public void registerProvider(Class<?> clz, Supplier<? extends IInterface> provider) {
        providers.put(clz.getName(), provider);
    }

    /**
     * Null when nothing is registered under the name.
     */
    public IBinder getBinder(String name) throws RemoteException {
        IInterface service = services.get(name);
        if (service == null) {
            Supplier<? extends IInterface> provider = providers.get(name);
            service = provider == null ? null : provider.get();
        }
        return service == null ? null : service.asBinder();
    }
}
