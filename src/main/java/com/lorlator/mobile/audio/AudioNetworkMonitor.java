/*
 * Watches connectivity broadcasts through a NetworkChangeReceiver and, after the network comes
 * back, asks the AudioRestartListener to restart audio. Callers run register() before events can
 * arrive and unregister() at the end. Every change event cancels any pending restart, and only a
 * connected event schedules a new one 3 seconds later on the shared handler, so a burst of changes
 * yields at most one restart.
 */
package com.lorlator.mobile.audio;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.lorlator.mobile.audio.AudioRestartListener;
import com.lorlator.mobile.video.network.NetworkChangeReceiver;
import com.lorlator.mobile.video.network.NetworkStateListener;

public class AudioNetworkMonitor implements NetworkStateListener {
    private Context context;

    private NetworkChangeReceiver networkReceiver;
    private Handler handler;
    private Runnable pendingRunnable = new DelayedCallbackRunner(this);
    /**
     * register() sets this back to true, so every registration swallows its first event.
     */
    private boolean ignoreInitialEvent = true;
    private boolean registered = false;
    AudioRestartListener listener;

    public AudioNetworkMonitor(Context context) {
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        networkReceiver = new NetworkChangeReceiver();
        handler = com.lorlator.mobile.video.thread.HandlerProvider.getHandler();
    }

    public void register() {
        networkReceiver.setListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, filter);
        registered = true;
        ignoreInitialEvent = true;
    }

    public void unregister() {
        networkReceiver.removeListener();
        handler.removeCallbacks(pendingRunnable);
        // Guarded because unregistering a receiver that is not registered makes the framework
        // throw.
        if (registered)
            context.unregisterReceiver(networkReceiver);
        registered = false;
    }

    public void setListener(AudioRestartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        // the first event after registering only reports the current state
        if (ignoreInitialEvent) {
            ignoreInitialEvent = false;
            return;
        }

        handler.removeCallbacks(pendingRunnable);
        if (connected) {
            // A disconnect within these 3000 ms cancels the restart through the removeCallbacks
            // call above.
            handler.postDelayed(pendingRunnable, 3000);
        }

    }
}
