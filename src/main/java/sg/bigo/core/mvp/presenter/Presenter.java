package sg.bigo.core.mvp.presenter;

/**
 * Marker for the presenter that an activity, fragment, dialog or component holds in mPresenter.
 */
public interface Presenter {
}
