/*
 * Callbacks through which the presenter updates the feedback dialog's send state.
 */
package sg.bigo.game.ui.feedback;

public interface FeedbackContract {

    interface FeedbackView {


        void showSendSucceed();

        void disableSendButton();

        void enableSendButton();

        void showSendFailed(String msg);
    }
}
