/*
 * Starts the game through the proxy each time the tracker reports that an activity has resumed.
 */
package sg.bigo.game.gameplayer;

import android.app.Activity;

import sg.bigo.common.toast.ActivityLifecycleTracker;

class ActivityCallback extends ActivityLifecycleTracker {
    private final GameProxy proxy;

    ActivityCallback(GameProxy proxy) {
        this.proxy = proxy;
    }

    @Override protected void onResumeHook(Activity activity) {
        proxy.startGame();
    }
}
