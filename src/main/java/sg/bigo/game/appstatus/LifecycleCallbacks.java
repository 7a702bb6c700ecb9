/*
 * Reports this process to AppManagerClient through switchBackground, keyed by the client's
 * processName: foreground on onFirstStart and background on onLastStop.
 */
package sg.bigo.game.appstatus;

import sg.bigo.common.toast.ActivityLifecycleTracker;

class LifecycleCallbacks extends ActivityLifecycleTracker {
    final AppManagerClient manager;

    LifecycleCallbacks(AppManagerClient manager) {
        this.manager = manager;
    }

    @Override
    protected void onFirstStart() {
        this.manager.switchBackground(this.manager.processName, false);
    }

    @Override
    protected void onLastStop() {
        this.manager.switchBackground(this.manager.processName, true);
    }
}
