/*
 * Turns taps on CommonOptionDialog's views into option indexes for its SelectCallback, then closes
 * the dialog.
 */
package sg.bigo.game.dialog;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class OptionButtonTouchListener extends ButtonTouchListener {
    final CommonOptionDialog dialog;

    OptionButtonTouchListener(CommonOptionDialog dialog, boolean needAlpha) {
        super(needAlpha);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                // Cancel reports no selection to the callback.
                dialog.dismiss();
                break;
            case R.id.tv_first:
                if (dialog.mSelectCallback != null) {
                    dialog.mSelectCallback.onOptionSelected(0);
                }
                break;
            case R.id.tv_second:
                if (dialog.mSelectCallback != null) {
                    dialog.mSelectCallback.onOptionSelected(1);
                }
                break;
            default:
                break;
        }
        // Runs after every branch, including unmatched ids, so any tap closes the dialog, and it
        // does so after the callback has run.
        dialog.dismiss();
    }
}
