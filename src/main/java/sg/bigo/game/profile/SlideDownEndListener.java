/*
 * Runs when the sheet's slide-down animation ends: it passes the tapped button id to
 * ProfileBottomChangeDialog.onClick(int), which fires the matching callback, and then dismisses
 * the sheet.
 */
package sg.bigo.game.profile;

import android.view.animation.Animation;

class SlideDownEndListener implements Animation.AnimationListener {
    final ProfileBottomChangeDialog dialog;
    final int buttonId;

    SlideDownEndListener(ProfileBottomChangeDialog dialog, int buttonId) {
        this.dialog = dialog;
        this.buttonId = buttonId;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.onClick(this.buttonId);
        dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
