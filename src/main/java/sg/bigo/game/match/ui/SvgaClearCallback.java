/*
 * Once the matching SVGA has finished playing, clears the image on the fragment's SVGA view,
 * reached through the MatchingSvgaCallback.
 */
package sg.bigo.game.match.ui;

import sg.bigo.game.utils.SimpleSvgaCallback;

class SvgaClearCallback extends SimpleSvgaCallback {
    final MatchingSvgaCallback matchingCallback;

    SvgaClearCallback(MatchingSvgaCallback matchingCallback) {
        this.matchingCallback = matchingCallback;
    }

    @Override
    public void onFinished() {
        // clear bitmap
        matchingCallback.fragment.mMatchingSVGA.setImageDrawable(null);
    }
}
