package sg.bigo.game.match.ui;

import com.opensource.svgaplayer.f;

/**
 * Both callbacks do nothing, so load results and errors are ignored.
 */
class EmptySvgaCallback implements f.y {
    final GameMatchFragment fragment;

    EmptySvgaCallback(GameMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void z(com.opensource.svgaplayer.ab videoItem) {

    }

    @Override
    public void z() {

    }
}
