/*
 * Touch listener shared by CommonLayout's back and right buttons: it passes the zoom flag to the
 * ButtonTouchListener base, and onClick maps the tapped view id to the owner's back or
 * right-button callback, skipping either one when it is unset.
 */
package sg.bigo.game.ui;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class CommonLayoutClickListener extends ButtonTouchListener {
    final CommonLayout owner;

    CommonLayoutClickListener(CommonLayout commonLayout, boolean zoomOnTouch) {
        super(zoomOnTouch);
        owner = commonLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (owner.backCallback != null) {
                    owner.backCallback.onBack();
                }
                break;
            case R.id.iv_right:
                if (owner.rightBtnCallback != null) {
                    owner.rightBtnCallback.onRightClick();
                }
                break;
        }
    }
}
