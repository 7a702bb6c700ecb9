/*
 * A tap ends the guide-over dialog. It stops and hides the animation view, calls onStart on the
 * guide callback, then dismisses the dialog.
 */
package sg.bigo.game.gameplayer.views;

import android.view.View;

import sg.bigo.game.ui.common.ButtonTouchListener;

class GuideOverClickListener extends ButtonTouchListener {
    final GameGuideOverDialog dialog;

    GuideOverClickListener(GameGuideOverDialog gameGuideOverDialog, boolean z) {
        super(z);
        this.dialog = gameGuideOverDialog;
    }

    @Override
    public void onClick(View view) {
        // When no guide callback is set, the tap is ignored and the dialog stays open.
        if (this.dialog.mOnGuideCallback != null) {
            this.dialog.mIvOverAnimation.stopAnimation();
            this.dialog.mIvOverAnimation.setVisibility(View.GONE);
            this.dialog.mOnGuideCallback.onStart();
            this.dialog.dismiss();
        }
    }
}
