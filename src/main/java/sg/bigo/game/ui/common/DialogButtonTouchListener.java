/*
 * Routes clicks on CommonSystemDialog's buttons by view id. Positive and negative call the
 * matching method of the dialog's listener when one is set and then dismiss, cancel only
 * dismisses, and any other id does nothing.
 */
package sg.bigo.game.ui.common;

import android.view.View;

import sg.bigo.entframework.R;

/*
 * TouchListener for Button of {@link CommonSystemDialog}
 */
class DialogButtonTouchListener extends ButtonTouchListener {

    final CommonSystemDialog dialog;

    DialogButtonTouchListener(CommonSystemDialog dialog, boolean enableScaleOnTouch,
            boolean enableSoundOnTouch) {
        super(enableScaleOnTouch, enableSoundOnTouch);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.dialog_common_system_positive_btn) {
            if (dialog.mOnButtonClickListener != null) {
                dialog.mOnButtonClickListener.onPositive(dialog);
            }
            // The callback runs before dismiss, so it can still read dialog state such as
            // getEditText.
            dialog.dismiss();
        } else if (clickId == R.id.dialog_common_system_negative_btn) {
            if (dialog.mOnButtonClickListener != null) {
                dialog.mOnButtonClickListener.onNegative(dialog);
            }
            dialog.dismiss();
        } else if (clickId == R.id.dialog_common_system_cancel_btn) {
            dialog.dismiss();
        }
    }

}
