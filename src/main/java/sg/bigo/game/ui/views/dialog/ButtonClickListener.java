/*
 * Routes the dialog's button clicks to MDDialog: the positive button id triggers the positive
 * notification, the negative id the negative one, and any other id is ignored.
 */
package sg.bigo.game.ui.views.dialog;

import android.view.View;

import sg.bigo.entframework.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class ButtonClickListener extends ButtonTouchListener {
    final MDDialog dialog;

    ButtonClickListener(MDDialog dialog, boolean useSound) {
        super(useSound);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonDefaultPositive) {
            MDDialog.log("before pos click");
            // The input step runs before the positive notification, so swapping these two changes
            // which callback fires first.
            dialog.notifyInputIfNeed();
            dialog.notifyPositive();
            MDDialog.log("after pos click");
        } else if (id == R.id.buttonDefaultNegative) {
            MDDialog.log("before neg click");
            dialog.notifyNegative();
            MDDialog.log("after neg click");
        }
    }
}
