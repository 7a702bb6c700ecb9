/*
 * View helpers: a findViewById that refuses null, one-shot pre-draw execution through
 * OnPreDrawRunner, and SVGA asset playback that parses asynchronously and hands the result to
 * SvgaParseCallback.
 */
package sg.bigo.game.utils;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

public class ViewUtils {

  @NonNull
  public static <T extends View> T findView(@NonNull View rootView, @IdRes int resId) {
    // A missing view throws instead of returning null, so callers can use the result directly. The
    // cast is unchecked, so a wrong T fails with a ClassCastException where the caller assigns it.
    View view = rootView.findViewById(resId);
    if (view == null) {
      throw new IllegalStateException("ensure view hierarchy is ok");
    }
    return (T) view;
  }

  public static void runOnPreDraw(@NonNull View animateView, Runnable task) {
    ViewTreeObserver observer = animateView.getViewTreeObserver();
    // The observer is captured now so the runner can remove itself from it, or from the view's
    // current observer if this one has died.
    observer.addOnPreDrawListener(new OnPreDrawRunner(observer, animateView, task));
  }

  public static void playSvga(@NonNull final SVGAImageView view, @NonNull final String assetsName,
      @Nullable SVGACallback callback) {
    playSvgaWithLoops(view, assetsName, callback, 0);
  }

  public static void playSvgaLooped(@NonNull final SVGAImageView view, @NonNull final String assetsName,
      @Nullable SVGACallback callback) {
    playSvgaWithLoops(view, assetsName, callback, 1);
  }

  /**
   * Parsing is asynchronous. The view is only shown and started in the parse callback. On a parse
   * error the callback gets onFinished() instead.
   */
  public static void playSvgaWithLoops(@NonNull final SVGAImageView view,
      @NonNull final String assetsName, @Nullable SVGACallback callback, int loops) {
    // A new parser is created for each call. The asset name also serves as the log tag in the
    // callback.
    SVGAParser parser = new SVGAParser(view.getContext());
    parser.parse(assetsName, new SvgaParseCallback(assetsName, view, loops, callback));
  }
}
