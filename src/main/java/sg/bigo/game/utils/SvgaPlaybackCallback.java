package sg.bigo.game.utils;

import com.opensource.svgaplayer.SVGACallback;

import sg.bigo.log.LevelLogFacade;

/**
 * Forwards each event to the owner's listener, doing nothing when it is null. Only z() is also
 * logged with the owner's tag.
 */
class SvgaPlaybackCallback implements SVGACallback {

  final SvgaParseCallback owner;

  SvgaPlaybackCallback(SvgaParseCallback callback) {
    owner = callback;
  }

  @Override
  public void z() {
    LevelLogFacade.info("ViewUtils", "svga finished: " + owner.tag);
    if (owner.listener != null) {
      owner.listener.z();
    }
  }

  @Override
  public void y() {
    if (owner.listener != null) {
      owner.listener.y();
    }
  }

  @Override
  public void onStep(int i, double v) {
    if (owner.listener != null) {
      owner.listener.onStep(i, v);
    }
  }
}
