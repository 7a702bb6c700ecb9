package sg.bigo.game.utils;

import com.opensource.svgaplayer.SVGACallback;

/**
 * An SVGA playback callback that ignores every event; subclasses override the ones they need,
 * usually onFinished.
 */
public abstract class SimpleSvgaCallback implements SVGACallback {
    @Override
    public void onPause() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }
}
