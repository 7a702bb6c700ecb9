/*
 * Parse callback for SVGA loading that ignores both the parsed video and parse errors; this class
 * never reads the fragment it holds.
 */
package sg.bigo.game.match.ui;

import com.opensource.svgaplayer.SVGAParser;

class EmptySvgaCallback implements SVGAParser.ParseCompletion {
    final GameMatchFragment fragment;

    EmptySvgaCallback(GameMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {

    }

    @Override
    public void onError() {

    }
}
