package sg.bigo.core.base;

import android.support.v4.app.CompatDialogFragment;

import sg.bigo.core.mvp.presenter.Presenter;

public abstract class BaseDialogFragment<T extends Presenter> extends CompatDialogFragment {
    /**
     * Not a ComponentHost; this class only holds the presenter for subclasses.
     */
    protected T mPresenter;
}
