/*
 * Delays a bottom sheet button's action until its slide-down animation ends, then dismisses the
 * sheet. The view id captured at construction tells the sheet which button to handle.
 */
package sg.bigo.game.profile.picture;

import android.view.animation.Animation;

/**
 * @This description: 动画结束之后，移除界面
 */

class SlideDownAnimationListener implements Animation.AnimationListener {
    final ProfileBottomChangeDialog dialog;
    final int viewId;

    SlideDownAnimationListener(ProfileBottomChangeDialog dialog, int id) {
        this.dialog = dialog;
        this.viewId = id;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Do the corresponding button operation
        dialog.onClick(viewId);
        // Dismissing comes after onClick, so the sheet is still present while the action runs.
        dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
