/*
 * Parse callback that plays the matching SVGA once it is parsed. It enables anti-aliasing, sets
 * the video on the fragment's SVGA view, attaches a SvgaClearTask and starts playback.
 */
package sg.bigo.game.match.ui;

import com.opensource.svgaplayer.SVGAParser;

import sg.bigo.log.LevelLogFacade;

class SvgaLoadCallback implements SVGAParser.ParseCompletion {
    final GameMatchFragment fragment;

    SvgaLoadCallback(GameMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
        // Nothing plays when the fragment has been detached by the time parsing ends; parse errors
        // are only logged.
        if (fragment.getActivity() != null) {
            videoItem.setAntiAlias(true);
            fragment.mMatchingSVGA.setVideoItem(videoItem);
            fragment.mMatchingSVGA.setCallback(new SvgaClearTask(this));
            fragment.mMatchingSVGA.startAnimation();
        }
    }

    @Override
    public void onError() {
        LevelLogFacade.error("ludo_gaming", "startHeaderAnim[onError]");
    }
}
