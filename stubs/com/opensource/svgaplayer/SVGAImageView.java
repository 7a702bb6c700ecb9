// Stand-in for the SVGA player library (com.opensource.svgaplayer, not served): an ImageView that draws
// nothing of the animation but keeps its timing: startAnimation plays `loops` rounds (0 = until
// stopped; one round when the code sets none) and then, or on stopAnimation, calls onFinished.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops = 1;
    private boolean animating;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            stopAnimation();
        }
    };

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        handler.removeCallbacks(finish);
        animating = true;
        if (loops > 0) {
            handler.postDelayed(finish, SVGAVideoEntity.ROUND_MILLIS * loops);
        }
    }

    public void stopAnimation() {
        handler.removeCallbacks(finish);
        if (!animating) {
            return;
        }
        animating = false;
        if (callback != null) {
            callback.onFinished();
        }
    }
}
