/*
 * Receives the result of an asynchronous SVGA parse. On success it sets the parsed video, the loop
 * count and a SvgaPlaybackCallback, which forwards playback events to the caller's listener, on
 * the image view, then makes the view visible and starts it. On failure it logs the tag and
 * reports onFinished(), so the caller still gets an end signal.
 */
package sg.bigo.game.utils;

import android.support.annotation.NonNull;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import sg.bigo.log.LevelLogFacade;

final class SvgaParseCallback implements SVGAParser.ParseCompletion {

  final String tag;
  final SVGAImageView imageView;
  final int loops;
  final SVGACallback listener;

  SvgaParseCallback(String tag, SVGAImageView view, int loops, SVGACallback l) {
    this.tag = tag;
    this.imageView = view;
    this.loops = loops;
    this.listener = l;
  }

  @Override
  public void onComplete(@NonNull SVGAVideoEntity videoItem) {
    LevelLogFacade.info("ViewUtils", "parse complete: " + tag);
    videoItem.setAntiAlias(true);
    imageView.setVideoItem(videoItem);
    imageView.setLoops(loops);
    imageView.setVisibility(View.VISIBLE);
    imageView.setCallback(new SvgaPlaybackCallback(this));
    imageView.startAnimation();
  }

  @Override
  public void onError() {
    LevelLogFacade.error("ViewUtils", "parse svga failed: " + tag);
    if (listener != null) {
      listener.onFinished();
    }
  }
}
