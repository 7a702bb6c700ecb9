/*
 * Fragment base that implements ComponentHost by borrowing everything from its hosting activity:
 * the helper, store, bus and wrapper all come from the BaseActivity it is attached to. Before
 * attachment, or when the activity is not a BaseActivity, each accessor returns null, so callers
 * must null-check.
 */
package sg.bigo.core.base;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import sg.bigo.core.component.ComponentHelper;
import sg.bigo.core.component.ComponentHost;
import sg.bigo.core.component.bus.EventPoster;
import sg.bigo.core.component.store.ComponentAccess;
import sg.bigo.core.component.wrapper.Wrapper;
import sg.bigo.core.mvp.presenter.Presenter;

/**
 * base class of {@link android.support.v4.app.Fragment} implement {@link ComponentHost}
 *
 * @see BaseActivity
 */

public abstract class BaseFragment<T extends Presenter> extends Fragment implements ComponentHost {
    @Nullable protected T mPresenter;

    /**
     * The fragment and its activity share one helper, so events posted from here reach components
     * registered on the activity.
     */
    @Nullable @Override public ComponentHelper getComponentHelp() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        // getActivity() is null while the fragment is detached. The instanceof check then selects
        // the activity type that carries a component helper.
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getComponentHelp();
        }
        return null;
    }

    @Nullable @Override public ComponentAccess getComponent() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getComponent();
        }

        return null;
    }

    @Nullable @Override public EventPoster getPostComponentBus() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getPostComponentBus();
        }

        return null;
    }

    /**
     * Returns null in the same two cases as the accessors above.
     */
    @Override public Wrapper getWrapper() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getWrapper();
        }

        return null;
    }
}
