/*
 * Passes each EntHost call straight to the wrapped EntBaseActivity, so a component sees the
 * activity's views, uses the activity itself as its context and gets the activity's support
 * fragment manager.
 */
package sg.bigo.entframework.ui.host;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import sg.bigo.entframework.ui.EntBaseActivity;

/**
 * EntHost over an EntBaseActivity; it is the wrapper that EntBaseActivity gives its components.
 */
public class ActivityHost implements EntHost {
    private final EntBaseActivity activity;

    public ActivityHost(EntBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public View findView(int id) {
        return activity.findViewById(id);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public FragmentManager getFragmentManager() {
        // The support-library manager, so dialog fragments shown on it belong to this activity.
        return activity.getSupportFragmentManager();
    }

    @Override
    public boolean isFinished() {
        return activity.isFinished();
    }
}
