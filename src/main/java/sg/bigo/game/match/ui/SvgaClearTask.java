package sg.bigo.game.match.ui;

import sg.bigo.game.utils.DelayedTask;

/**
 * Reaches the fragment's SVGA view through the load callback and empties it when run.
 */
class SvgaClearTask extends DelayedTask {
    final SvgaLoadCallback outerCallback;

    SvgaClearTask(SvgaLoadCallback outerCallback) {
        this.outerCallback = outerCallback;
    }

    @Override
    public void onFinished() {
        outerCallback.fragment.mMatchingSVGA.setImageDrawable(null);
    }
}
