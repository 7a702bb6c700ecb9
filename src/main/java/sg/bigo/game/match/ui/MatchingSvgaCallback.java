/*
 * Receives the parsed matching SVGA, puts it on the fragment's SVGA view and plays it. A
 * SvgaClearCallback is attached to clear the image afterwards. Parse errors are only logged.
 */
package sg.bigo.game.match.ui;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import sg.bigo.log.Logger;

class MatchingSvgaCallback implements SVGAParser.ParseCompletion {
    final GameMatchFragment fragment;

    MatchingSvgaCallback(GameMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(SVGAVideoEntity svgaVideoItem) {
        // A parse that finishes after the fragment has detached is dropped, and the view is left
        // untouched.
        if (fragment.getActivity() != null) {
            svgaVideoItem.setAntiAlias(true);
            fragment.mMatchingSVGA.setVideoItem(svgaVideoItem);
            fragment.mMatchingSVGA.setCallback(new SvgaClearCallback(this));
            fragment.mMatchingSVGA.startAnimation();
        }
    }

    @Override
    public void onError() {
        Logger.v("ludo_gaming", "startHeaderAnim[onError]");
    }
}
