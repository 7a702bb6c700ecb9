// Stand-in for the SVGA player library (com.opensource.svgaplayer, not served): a parsed animation.
// It holds no frames; one round of it lasts ROUND_MILLIS.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    static final long ROUND_MILLIS = 1000L;

    boolean antiAlias;

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }
}
