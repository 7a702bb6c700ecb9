/*
 * Switches the hook's pending mode on when the first activity starts and off when the last one is
 * destroyed.
 */
package sg.bigo.framework.base.optimize;

import sg.bigo.common.toast.ActivityLifecycleTracker;

final class ActivityPendingCallback extends ActivityLifecycleTracker {

    final QueuedWorkHook hook;

    ActivityPendingCallback(QueuedWorkHook hook) {
        this.hook = hook;
    }

    @Override protected void onFirstStart() {
        hook.setPending(true);
    }

    @Override protected void onLastDestroy() {
        hook.setPending(false);
    }
}
