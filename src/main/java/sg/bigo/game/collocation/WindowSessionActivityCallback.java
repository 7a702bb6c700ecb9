/*
 * One-shot activity hook, used when the window session proxy couldn't be installed at startup. On
 * the first activity creation it sets WindowSessionFix.applied, posts the install to the main
 * thread and unregisters itself.
 */
package sg.bigo.game.collocation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import sg.bigo.common.AppState;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.common.toast.ActivityLifecycleTracker;
import sg.bigo.game.collocation.CrashProtection.WindowSessionFix;

class WindowSessionActivityCallback extends ActivityLifecycleTracker {
    final WindowSessionFix owner;

    WindowSessionActivityCallback(WindowSessionFix owner) {
        this.owner = owner;
    }

    @Override
    protected void onCreateHook(Activity activity, Bundle bundle) {
        // Because the flag is static, only the first creation triggers the install, even if
        // another instance is registered.
        if (!WindowSessionFix.applied) {
            WindowSessionFix.applied = true;
            // Posting with zero delay queues the install behind the current message, so it runs
            // after this onCreate dispatch returns.
            MainThreadUtils.postOnMainThreadDelayed(new DeferredWindowSessionInstall(this), 0L);
            if (AppState.getAppContext() instanceof Application) {
                ((Application) AppState.getAppContext()).unregisterActivityLifecycleCallbacks(this);
            }
        }
    }
}
