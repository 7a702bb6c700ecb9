/*
 * Keeps a process-wide flag of whether the device has a network and calls each registered
 * NetworkStateListener when that flag flips. The single instance is built lazily from the app
 * context and registers itself for connectivity broadcasts as it is built. On every broadcast it
 * first hands the current network type to TimeoutConfig, and only then checks whether availability
 * changed; listeners hear only real changes.
 */
package sg.bigo.sdk.network.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.common.AppState;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.util.AdIdStore;

/**
 * Follows the device's connectivity and tells the listeners when the network comes or goes.
 */
public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Built on the first getInstance call and kept for the rest of the process.
     */
    private static NetworkReceiver instance;

    /**
     * Copy-on-write, so the loop in onReceive walks a snapshot while listeners may be added from
     * other threads.
     */
    private final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();
    private boolean available;

    private NetworkReceiver(Context context) {
        // Read before registering, so isNetworkAvailable answers correctly before the first
        // broadcast arrives.
        available = AdIdStore.isNetworkAvailable(context);
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized NetworkReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkReceiver(AppState.getAppContext());
        }
        return instance;
    }

    public void addNetworkStateListener(NetworkStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isNetworkAvailable() {
        return available;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = AdIdStore.isNetworkAvailable(context);
        // Runs ahead of the no-change check, so a switch between network types that keeps the
        // device online still reaches TimeoutConfig.
        TimeoutConfig.onNetworkChanged(AdIdStore.getNetworkType(context));
        // A broadcast that arrives while the device is still online returns here, and no listener
        // is called.
        if (now == available) {
            return;
        }
        available = now;
        LevelLogFacade.info("NetworkReceiver", "network available: " + now);
        for (NetworkStateListener listener : listeners) {
            listener.onNetworkStateChanged(now);
        }
    }
}
