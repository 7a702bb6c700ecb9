/*
 * Turns taps on the feedback dialog's buttons into actions by view id: the send button submits the
 * feedback, and either exit control hides the keyboard and then closes the dialog.
 */
package sg.bigo.game.ui.feedback;

import android.view.View;

import sg.bigo.entframework.R;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.keyboard.KeyboardUtil;

class FeedbackClickListener extends ButtonTouchListener {

    final FeedbackDialog dialog;

    FeedbackClickListener(final FeedbackDialog dialog, final boolean b) {
        super(b);
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.dialog_feedback_send) {
            dialog.sendFeedback();
        } else if (id == R.id.dialog_exit_arrow || id == R.id.dialog_feedback_exit) {
            // The keyboard is hidden first and the dismissal is posted 200 ms later on the email
            // field, so the hide call runs while the dialog is still attached.
            KeyboardUtil.hideKeyboard(dialog.mEmail);
            dialog.mEmail.postDelayed(() -> dialog.dismiss(), 200L);
        }
    }
}
