/*
 * Posted by ToastCompat to remove a toast's view from the WindowManager window it was added to,
 * once the toast's duration has passed.
 */
package sg.bigo.common.toast;

import android.view.WindowManager;
import android.widget.Toast;

final class WindowToastRemover implements Runnable {
    final WindowManager windowManager;
    final Toast toast;

    WindowToastRemover(WindowManager windowManager, Toast toast) {
        this.windowManager = windowManager;
        this.toast = toast;
    }

    @Override
    public void run() {
        windowManager.removeView(toast.getView());
    }
}
