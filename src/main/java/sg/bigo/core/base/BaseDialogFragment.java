/*
 * Dialog fragment base that holds a presenter field for subclasses to set.
 */
package sg.bigo.core.base;

import android.support.v7.app.AppCompatDialogFragment;

import sg.bigo.core.mvp.presenter.Presenter;

public abstract class BaseDialogFragment<T extends Presenter> extends AppCompatDialogFragment {
    protected T mPresenter;
}
