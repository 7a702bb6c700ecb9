/*
 * Feeds lifecycle events into AppState: each resumed activity becomes the current one, and the
 * background flag clears on the first start and sets on the last stop.
 */
package sg.bigo.common;

import android.app.Activity;

import sg.bigo.common.toast.ActivityLifecycleTracker;

final class ForegroundTracker extends ActivityLifecycleTracker {

    @Override
    protected void onResumeHook(Activity activity) {
        AppState.activity = activity;
    }

    @Override
    protected void onLastDestroy() {
        AppState.activity = null;
    }

    @Override
    protected void onFirstStart() {
        AppState.inBackground = false;
    }

    @Override
    protected void onLastStop() {
        AppState.inBackground = true;
    }
}
