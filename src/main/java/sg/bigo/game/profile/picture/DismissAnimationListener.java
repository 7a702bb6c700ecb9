/*
 * Waits for ProfileBottomChangeDialog's slide-out animation to end. It then runs the action for
 * the clicked view and dismisses the dialog; the start and repeat callbacks do nothing.
 */
package sg.bigo.game.profile.picture;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {
    final ProfileBottomChangeDialog dialog;
    /**
     * Id of the clicked view, handed back to ProfileBottomChangeDialog.onClick(int) once the slide
     * ends.
     */
    final int position;

    DismissAnimationListener(ProfileBottomChangeDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.onClick(position);
        dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
