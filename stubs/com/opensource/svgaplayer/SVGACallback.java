// Stand-in for the SVGA player library (com.opensource.svgaplayer, not served): the listener of an
// SVGAImageView's playback.
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onStep(int frame, double percentage);

    // Later player versions added this; a default keeps listeners written for either version.
    default void onRepeat() {
    }
}
