/*
 * Posted by ToastCompat to detach a toast's view from the activity decor view after its duration;
 * that view must be a FrameLayout.
 */
package sg.bigo.common.toast;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

final class FrameToastRemover implements Runnable {
    final View view;
    final Toast toast;

    FrameToastRemover(View view, Toast toast) {
        this.view = view;
        this.toast = toast;
    }

    @Override
    public void run() {
        ((FrameLayout) this.view).removeView(toast.getView());
    }
}
