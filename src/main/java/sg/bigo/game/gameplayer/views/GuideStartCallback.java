/*
 * When the guide SVGA animation finishes and the host activity is still alive, starts the dialog's
 * start-text animation, lets the back key through again and calls onFinish on the guide callback.
 */
package sg.bigo.game.gameplayer.views;

import sg.bigo.game.utils.SimpleSvgaCallback;

class GuideStartCallback extends SimpleSvgaCallback {
    final GameGuideOverDialog dialog;

    GuideStartCallback(GameGuideOverDialog gameGuideOverDialog) {
        this.dialog = gameGuideOverDialog;
    }

    @Override
    public void onFinished() {
        if (this.dialog.getActivity() != null && !this.dialog.getActivity().isFinishing()) {
            this.dialog.showTvStartAnimation();
            this.dialog.setInterceptBack(false);
            if (this.dialog.mOnGuideCallback != null) {
                this.dialog.mOnGuideCallback.onFinish();
            }
        }
    }
}
