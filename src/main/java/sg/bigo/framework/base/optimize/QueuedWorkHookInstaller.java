/*
 * Installs at most one QueuedWork hook per process. It picks the list-based hook on API 26 and
 * above and the queue-based hook below. It then registers activity callbacks that drive the hook's
 * pending flag.
 */
package sg.bigo.framework.base.optimize;

import android.app.Application;
import android.os.Build;

import sg.bigo.common.AppState;

public class QueuedWorkHookInstaller {

    private static boolean installed = false;

    public static final void install() {
        if (!installed) {
            QueuedWorkHook hook;
            if (Build.VERSION.SDK_INT >= 26) {
                hook = new QueuedWorkListHook();
            } else {
                hook = new QueuedWorkQueueHook();
            }
            hook.install();

            // If the app context is not an Application, no callbacks are registered and pending
            // stays as install left it.
            if (AppState.getAppContext() instanceof Application) {
                ((Application) AppState.getAppContext()).registerActivityLifecycleCallbacks(new ActivityPendingCallback(hook));
            }

            installed = true;
        }
    }

}
