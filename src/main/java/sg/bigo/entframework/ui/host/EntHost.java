package sg.bigo.entframework.ui.host;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.view.View;

import sg.bigo.core.component.wrapper.Wrapper;

/**
 * The wrapper a component gets from its host: the host's views, context and fragment manager.
 */
public interface EntHost extends Wrapper {

    /**
     * The host's view with this id, or null when its content has none.
     */
    View findView(@IdRes int id);

    Context getContext();

    /**
     * Manager to show dialog fragments on.
     */
    FragmentManager getFragmentManager();

    /**
     * True once the host has finished; components then leave its views alone.
     */
    boolean isFinished();
}
