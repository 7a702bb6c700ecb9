package sg.bigo.core.service;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The process's services by interface: services of this process registered with their object, and
 * services of YYService registered with the function that turns their binder into the interface.
 * The binders come from the BinderSource, fetched by the interface's class name.
 */
public class ServiceManager {

    private static final String TAG = "ServiceManager";

    private static Context context;
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Function<IBinder, ?>> converters = new ConcurrentHashMap<>();
    private static volatile BinderSource binderSource;
    private static boolean serviceProcess;
    private static boolean debug;
    private static StatReporter reporter;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void register(Class<?> clz, Object service) {
        services.put(clz, service);
    }

    public static <T> void register(Class<T> clz, Function<IBinder, T> converter) {
        converters.put(clz, converter);
    }

    public static void setBinderSource(BinderSource source) {
        binderSource = source;
    }

    public static void setServiceProcess(boolean isServiceProcess) {
        serviceProcess = isServiceProcess;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setReporter(StatReporter statReporter) {
        reporter = statReporter;
    }

    /**
     * The local service, else the remote one; null when neither can be had. In debug mode a
     * missing remote service throws.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clz) {
        Object service = services.get(clz);
        if (service != null) {
            return (T) service;
        }
        Function<IBinder, ?> converter = converters.get(clz);
        BinderSource source = binderSource;
        IBinder binder = converter == null || source == null ? null : source.getBinder(clz.getName());
        if (binder == null) {
            Log.w(TAG, "no service " + clz.getName() + ", registered=" + (converter != null) + ", bound=" + (source != null));
            if (reporter != null && converter != null) {
                Map<String, String> event = new HashMap<>();
                event.put("service", clz.getName());
                event.put("serviceProcess", String.valueOf(serviceProcess));
                event.put("bound", String.valueOf(source != null));
                reporter.report(event);
            }
            if (debug && converter != null && source != null) {
                throw new IllegalStateException("no binder for " + clz.getName());
            }
            return null;
        }
        return (T) converter.apply(binder);
    }

    public static <T> T getService(Class<T> clz) {
        return get(clz);
    }
}
