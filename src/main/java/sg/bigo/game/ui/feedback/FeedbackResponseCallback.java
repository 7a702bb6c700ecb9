/*
 * Handles the server's reply to a feedback request: a response or a timeout always re-enables the
 * send button. Only result code 200 counts as success; any other code, or a timeout, reports
 * failure with the connection-error text.
 */
package sg.bigo.game.ui.feedback;

import sg.bigo.common.AppState;
import sg.bigo.entframework.R;
import sg.bigo.game.proto.feedback.FeedbackResponse;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.log.LevelLogFacade;

class FeedbackResponseCallback extends RequestCallback<FeedbackResponse> {
    final FeedbackPresenter presenter;

    FeedbackResponseCallback(final FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(FeedbackResponse response) {
        LevelLogFacade.info("FeedbackPresenter", "onResponse() called with: response = [" + response + "]");
        // The button is re-enabled before either outcome is shown.
        presenter.view.enableSendButton();
        if (response.resCode == 200) {
            presenter.view.showSendSucceed();
        } else {
            presenter.view.showSendFailed(AppState.getAppContext().getResources().getString(R.string.failed_to_connect_to_server));
        }
    }

    @Override
    public void onTimeout() {
        LevelLogFacade.info("FeedbackPresenter", "onTimeout() called");
        presenter.view.enableSendButton();
        presenter.view.showSendFailed(AppState.getAppContext().getResources().getString(R.string.failed_to_connect_to_server));
    }

}
