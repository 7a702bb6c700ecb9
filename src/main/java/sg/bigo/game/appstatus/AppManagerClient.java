/*
 * Process-wide singleton that connects this process to the shared AppManager service and forwards
 * calls to it. init obtains the service from GameServiceManager, or waits for a bind callback.
 * setUp then registers activity lifecycle tracking, which reports this process's state through
 * switchBackground, and a BackgroundListener that reacts to app-wide changes. Listeners are
 * wrapped in AppListenerForwarder before registration, and the wrappers are kept in
 * listenerProxies so that removal can send the same binder back.
 */
package sg.bigo.game.appstatus;

import android.app.Application;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.ProcessUtils;
import sg.bigo.game.GameServiceManager;
import sg.bigo.game.SimpleCallback;

public class AppManagerClient implements AppManager {
    private Application application;
    private AppManager appManager;
    private Map<AppListener, AppListenerForwarder> listenerProxies = new HashMap<>();
    /**
     * Resolved once when the singleton is created; LifecycleCallbacks and BackgroundListener read
     * it as this process's key.
     */
    String processName = ProcessUtils.getProcessName();

    private AppManagerClient() {
    }

    public static AppManagerClient getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Application app) {
        Log.d("tag_app_status", "init() called, mProcessName=" + this.processName);
        this.application = app;
        // Once the service is set, a further init does nothing, so callbacks are not registered
        // twice.
        if (this.appManager == null) {
            this.appManager = GameServiceManager.getCommonService();
            if (this.appManager != null) {
                setUp();
            } else {
                GameServiceManager.addBindListener(new SimpleCallback() {
                    public void onComplete() {
                        appManager = GameServiceManager.getCommonService();
                        // setUp runs with whatever getCommonService returns here; if that is null,
                        // addAppListener skips the registration.
                        setUp();
                    }
                });
            }
        }
    }

    private void setUp() {
        this.application.registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
        addAppListener(new BackgroundListener(this));
    }

    @Override
    public void switchBackground(String procName, boolean background) {
        Log.d("tag_app_status", "switchBackground() called with: processName = [" + procName + "], background = [" + background + "]");
        if (this.appManager != null) {
            try {
                this.appManager.switchBackground(procName, background);
            } catch (RemoteException e) {
                Log.d("tag_app_status", "switchBackground() called with: processName = [" + procName + "], background = [" + background + "]");
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void addAppListener(AppListener l) {
        if (this.appManager != null) {
            try {
                // The forwarder is a Binder stub, so it gives the service a binder to call back,
                // even for listeners such as BackgroundListener whose asBinder returns null.
                AppListenerForwarder forwarder = new AppListenerForwarder(l);
                this.appManager.addAppListener(forwarder);
                // Recorded only after the remote call succeeds, so a failed registration leaves
                // nothing to remove later.
                this.listenerProxies.put(l, forwarder);
            } catch (RemoteException e) {
                Log.d("tag_app_status", "addAppListener() called with: l = [" + l + "], e = [" + e.getLocalizedMessage() + "]");
            }
        }
    }

    @Override
    public void removeAppListener(AppListener l) {
        if (this.appManager != null) {
            // The mapping is dropped before the remote call, so it is gone even if that call
            // throws.
            AppListenerForwarder forwarder = this.listenerProxies.remove(l);
            if (forwarder != null) {
                try {
                    this.appManager.removeAppListener(forwarder);
                } catch (RemoteException e) {
                    Log.d("tag_app_status", "removeAppListener() called with: l = [" + l + "], e = [" + e.getLocalizedMessage() + "]");
                }
            }
        }
    }

    private static final class Holder {
        static AppManagerClient INSTANCE = new AppManagerClient();
    }
}
