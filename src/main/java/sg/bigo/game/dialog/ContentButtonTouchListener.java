/*
 * Routes taps on CommonContentDialog's buttons to its ContentClickListener by view id. Only the
 * negative button also dismisses the dialog. The positive and top-right buttons leave closing to
 * the listener, which receives the dialog for that purpose.
 */
package sg.bigo.game.dialog;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class ContentButtonTouchListener extends ButtonTouchListener {
    final CommonContentDialog dialog;
    ContentButtonTouchListener(CommonContentDialog dialog, boolean needAlpha) {
        super(needAlpha);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_content_negative_btn:
                if (dialog.mClickListener != null) {
                    dialog.mClickListener.onNegativeClick(dialog);
                }
                // Dismisses even when no listener is set.
                dialog.dismiss();
                break;
            case R.id.dialog_content_positive_btn:
                if (dialog.mClickListener != null) {
                    dialog.mClickListener.onPositiveClick(dialog);
                }
                // No dismiss here: the dialog stays open unless onPositiveClick closes it.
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
