package sg.bigo.entframework.ui;

import android.view.KeyEvent;

import sg.bigo.core.base.BaseFragment;
import sg.bigo.core.mvp.presenter.BasePresenter;

/**
 * Fragment base of the EntBaseActivity screens.
 */
public abstract class EntBaseFragment<T extends BasePresenter> extends BaseFragment<T> {

    /**
     * EntBaseActivity passes its key presses to its visible EntBaseFragments first; return true to
     * consume the key. By default the activity handles it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
