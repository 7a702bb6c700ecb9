package sg.bigo.core.mvp.presenter;

/**
 * Presenter type that the app's activity and dialog bases take as their type argument.
 */
public interface BasePresenter extends Presenter {
}
