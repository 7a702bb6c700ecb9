/*
 * Lifecycle hook that has CollocationManager request a run on the tracker's first-start event; the
 * manager's interval check still decides whether anything actually runs.
 */
package sg.bigo.game.collocation;

import sg.bigo.common.toast.ActivityLifecycleTracker;
import sg.bigo.log.LevelLogFacade;

class CollocationLifecycleCallback extends ActivityLifecycleTracker {
    final CollocationManager manager;

    CollocationLifecycleCallback(CollocationManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onFirstStart() {

        LevelLogFacade.debug("CollocationManager", "enter foreground");
        manager.requestCollocation();
    }

    @Override
    protected void onLastStop() {

        LevelLogFacade.debug("CollocationManager", "enter background");
    }
}
