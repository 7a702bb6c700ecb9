/*
 * Starts the interceptor's periodic rtt reads in onFirstStart and cancels them in onLastStop,
 * events that the log lines label entering the foreground and the background.
 */
package sg.bigo.game.network;

import android.util.Log;

import sg.bigo.common.toast.ActivityLifecycleTracker;

class AppStateListener extends ActivityLifecycleTracker {

    final WeakNetInterceptor interceptor;

    AppStateListener(WeakNetInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    protected void onFirstStart() {
        Log.d("WeakNetInterceptor", "onEnterForeground");
        interceptor.scheduleRttRead();
    }

    @Override
    protected void onLastStop() {
        Log.d("WeakNetInterceptor", "onEnterBackground");
        interceptor.cancelRttRead();
    }
}
