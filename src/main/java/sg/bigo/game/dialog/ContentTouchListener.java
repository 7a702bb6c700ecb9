/*
 * Routes clicks on a CommonContentDialog's buttons to the dialog's click listener, passing the
 * dialog itself, and skips the callback when no listener is set. Only the negative button
 * dismisses the dialog here; positive and top-right clicks leave it open unless the listener
 * closes it.
 */
package sg.bigo.game.dialog;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class ContentTouchListener extends ButtonTouchListener {
    final CommonContentDialog dialog;

    ContentTouchListener(CommonContentDialog dialog, boolean isEnDismissOnClick) {
        super(isEnDismissOnClick);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_content_positive_btn:
                if (dialog.mClickListener != null) {
                    dialog.mClickListener.onPositiveClick(dialog);
                }
                break;
            case R.id.dialog_content_negative_btn:
                if (dialog.mClickListener != null) {
                    dialog.mClickListener.onNegativeClick(dialog);
                }
                // Runs even when no listener is set, so the negative button closes the dialog in
                // every case.
                dialog.dismiss();
                break;
            case R.id.dialog_content_right_top_btn:
                if (dialog.mClickListener != null) {
                    dialog.mClickListener.onRightTopClick(dialog);
                }
                break;
            default:
                break;
        }
    }
}
