package sg.bigo.core.ipc;

import android.os.IBinder;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The using side: turns the binders a BinderProvider hands out into their interfaces.
 */
public class ServiceRegistry {

    private final Map<Class<?>, Function<IBinder, ?>> converters = new ConcurrentHashMap<>();
    private volatile BinderProvider binderProvider;
    private boolean serverProcess;
    private boolean debug;

    public void setServerProcess(boolean isServerProcess) {
        serverProcess = isServerProcess;
    }

    public void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public <T> void registerInterface(Class<T> clz, Function<IBinder, T> converter) {
        converters.put(clz, converter);
    }

    public void setBinderProvider(BinderProvider provider) {
        binderProvider = provider;
    }

    /**
     * Null when the interface is not registered or no binder can be had; in debug mode a missing
     * binder throws.
     */
    public Object getService(Class<?> clz) {
        Function<IBinder, ?> converter = converters.get(clz);
        BinderProvider provider = binderProvider;
        IBinder binder = converter == null || provider == null ? null : provider.getService(clz.getName());
        if (binder == null) {
            Log.w("ServiceRegistry", "no service " + clz.getName() + ", serverProcess=" + serverProcess);
            if (debug && converter != null && provider != null) {
                throw new IllegalStateException("no binder for " + clz.getName());
            }
            return null;
        }
        return converter.apply(binder);
    }
}
