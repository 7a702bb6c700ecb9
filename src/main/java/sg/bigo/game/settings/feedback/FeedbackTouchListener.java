/*
 * Touch handler for the feedback dialog's buttons. Send calls the dialog's sendFeedback. Cancel
 * hides the keyboard from the email box and dismisses the dialog 200 ms later.
 */
package sg.bigo.game.settings.feedback;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.keyboard.KeyboardUtil;

class FeedbackTouchListener extends ButtonTouchListener {

    final FeedbackDialog dialog;

    FeedbackTouchListener(FeedbackDialog dialog, boolean enablePlayVoice) {
        super(enablePlayVoice);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id are ignored.
        switch (v.getId()) {
            case R.id.tv_send:
                dialog.sendFeedback();
                break;
            case R.id.iv_cancel:
                KeyboardUtil.hideKeyboard(dialog.mEtEmail);
                // The dismiss is posted on the email view's queue 200 ms after the keyboard is
                // hidden.
                dialog.mEtEmail.postDelayed(dialog::dismiss, 200);
                break;
        }
    }
}
