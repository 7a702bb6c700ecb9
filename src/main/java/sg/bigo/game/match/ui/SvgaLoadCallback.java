package sg.bigo.game.match.ui;

import com.opensource.svgaplayer.f;

import sg.bigo.log.LevelLogFacade;

/**
 * Plays the loaded animation on the fragment's SVGA view and clears the view afterwards.
 */
class SvgaLoadCallback implements f.y {
    final GameMatchFragment fragment;

    SvgaLoadCallback(GameMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void z(com.opensource.svgaplayer.ab videoItem) {
        // Once the fragment is detached, the loaded item is dropped rather than applied to its
        // views.
        if (fragment.getActivity() != null) {
            videoItem.z(true);
            fragment.mMatchingSVGA.setVideoItem(videoItem);
            fragment.mMatchingSVGA.setCallback(new SvgaClearTask(this));
            fragment.mMatchingSVGA.y();
        }
    }

    @Override
    public void z() {
        // Load errors are only logged, and the view is left as it was.
        LevelLogFacade.error("ludo_gaming", "startHeaderAnim[onError]");
    }
}
