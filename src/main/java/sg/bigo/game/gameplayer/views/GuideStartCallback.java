package sg.bigo.game.gameplayer.views;

import sg.bigo.game.utils.DelayedTask;

class GuideStartCallback extends DelayedTask {
    final GameGuideOverDialog dialog;

    GuideStartCallback(GameGuideOverDialog gameGuideOverDialog) {
        this.dialog = gameGuideOverDialog;
    }

    @Override
    public void onFinished() {
        // Runs only while the activity is alive. Back is allowed again before the start callback
        // fires.
        if (this.dialog.getActivity() != null && !this.dialog.getActivity().isFinishing()) {
            this.dialog.showTvStartAnimation();
            this.dialog.setInterceptBack(false);
            if (this.dialog.mOnGuideCallback != null) {
                this.dialog.mOnGuideCallback.onGuideStart();
            }
        }
    }
}
