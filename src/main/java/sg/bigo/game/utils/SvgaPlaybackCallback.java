package sg.bigo.game.utils;

import com.opensource.svgaplayer.SVGACallback;

import sg.bigo.log.LevelLogFacade;

/**
 * Forwards each event to the owner's listener, doing nothing when it is null. Only onFinished() is also
 * logged with the owner's tag.
 */
class SvgaPlaybackCallback implements SVGACallback {

  final SvgaParseCallback owner;

  SvgaPlaybackCallback(SvgaParseCallback callback) {
    owner = callback;
  }

  @Override
  public void onFinished() {
    LevelLogFacade.info("ViewUtils", "svga finished: " + owner.tag);
    if (owner.listener != null) {
      owner.listener.onFinished();
    }
  }

  @Override
  public void onPause() {
    if (owner.listener != null) {
      owner.listener.onPause();
    }
  }

  @Override
  public void onStep(int i, double v) {
    if (owner.listener != null) {
      owner.listener.onStep(i, v);
    }
  }
}
