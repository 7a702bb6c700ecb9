package sg.bigo.core.mvp.presenter;

/**
 * Implemented by the screens' presenters; usable wherever a BasePresenter is asked for.
 */
public interface IBasePresenter extends BasePresenter {
}
