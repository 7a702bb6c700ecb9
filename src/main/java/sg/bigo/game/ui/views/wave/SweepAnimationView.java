/*
 * Draws a translucent black pie wedge, clipped to a rounded rectangle, that shrinks from a full
 * circle to nothing as a linear ValueAnimator counts seconds down to zero. setTotalCountTime
 * cancels any running countdown and starts one for the remaining time. Each frame updates
 * progress, may notify the CountdownListener, and invalidates. onMeasure sizes the pie's square
 * and rebuilds the clip path that onDraw reads. The chaining setters store thresholds that the
 * update listener reads on every frame.
 */
package sg.bigo.game.ui.views.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import sg.bigo.log.LevelLogFacade;

public class SweepAnimationView extends View {

    /**
     * 1 means a full circle and 0 nothing; it starts at 0, so nothing is drawn before a countdown.
     */
    private float progress = 0;
    private RectF coverRect;
    private RectF roundRect;

    private int viewWidth, viewHeight;
    @Nullable
    private CountdownListener listener;
    private float cornerRadius = 25f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    private final Path clipPath;
    private int startAnimationSecond;
    private int countDownSecond;

    public SweepAnimationView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setAlpha(153);
        paint.setStyle(Paint.Style.FILL);
        // Placeholder bounds, replaced in onMeasure.
        coverRect = new RectF(0, 0, 150, 150);
        roundRect = new RectF();
        clipPath = new Path();
    }

    public SweepAnimationView(Context context) {
        this(context, null);
    }

    /**
     * Example: setTotalCountTime(10, 4) cancels any running animator and counts 6 down to 0 over
     * 6000 ms.
     */
    public void setTotalCountTime(int totalCountTime, int pastTimeSecond) {
        resetCountdown();
        startCountdown(totalCountTime, pastTimeSecond);
    }

    private void startCountdown(final int totalCountTime, final int pastTimeSecond) {
        int leftTimeSecond = totalCountTime - pastTimeSecond;
        LevelLogFacade.info("SweepAnimationView",
                "initAnimator() called with: totalCountTime = [" + totalCountTime + "], pastTimeSecond = [" + pastTimeSecond + "] , leftTimeSecond = [" + leftTimeSecond + "]");
        animator = ValueAnimator.ofInt(leftTimeSecond, 0);
        animator.addUpdateListener(animation -> {
            int second = (int) animation.getAnimatedValue();
            // Halfway through, progress is 0.5 and onDraw sweeps 180 degrees.
            progress = 1f - animation.getAnimatedFraction();
            // Ticks go out only at or below countDownSecond and are flagged for animation at or
            // below startAnimationSecond. The integer value repeats across frames, so one second
            // produces several ticks.
            if (second <= countDownSecond && listener != null) {
                listener.onTick(String.valueOf(second), second <= startAnimationSecond);
            }
            postInvalidate();
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((totalCountTime - pastTimeSecond) * 1000);
        animator.start();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Starting at -90 degrees puts the edge at twelve o'clock, and the negative sweep runs
        // counterclockwise, so the wedge shrinks as progress falls.
        float outSweep = -360f * progress;
        // save and restore keep the clip from affecting later drawing. If clipPath throws, the
        // wedge is drawn without the rounded-corner clip.
        canvas.save();
        paint.setColor(Color.BLACK);
        paint.setAlpha(127);
        try {
            canvas.clipPath(clipPath);
        } catch (final UnsupportedOperationException e) {
            // 某些硬件在使用clipPath方法时会抛出异常
        }
        canvas.drawArc(coverRect, -90, outSweep, true, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        roundRect.top = 0;
        roundRect.bottom = viewHeight;
        roundRect.left = 0;
        roundRect.right = viewWidth;

        // The circle must reach the corners, so its radius is half the width divided by sin 45,
        // which is half a square's diagonal. Width 200 gives 141 and a 302 px square with 20 px
        // leeway, offset by -51 so its centre sits at 100. Only the width is used, so vertical
        // centring holds only when height equals width.
        int innerCircleRadius = (int) ((viewWidth / 2) / Math.sin(Math.toRadians(45)));
        final int leeWayPx = 20;
        int outerRectWidth = innerCircleRadius * 2 + leeWayPx;
        coverRect.top = 0;
        coverRect.bottom = outerRectWidth;
        coverRect.left = 0;
        coverRect.right = outerRectWidth;
        coverRect.offset(-(outerRectWidth - viewWidth) / 2f, -(outerRectWidth - viewWidth) / 2f); // 向左上角偏移让中心位于view的中心

        // Rebuilt on every measure, so a corner radius set later applies from the next measure.
        clipPath.reset();
        clipPath.addRoundRect(roundRect, cornerRadius, cornerRadius, Path.Direction.CW);
        LevelLogFacade.info("SweepAnimationView",
                "onMeasure() called with: width = [" + viewWidth + "], height = [" + viewHeight + "] , coverRectF = [" + coverRect + "] , roundRectF = [" + roundRect + "] , innerCircleR = [" + innerCircleRadius + "] , outerRectWidth = [ " + outerRectWidth + "] , mRoundCorner = [" + cornerRadius + "]");
    }

    public void resetCountdown() {
        // Does nothing before the first countdown; otherwise it stops the updates and clears the
        // wedge.
        if (animator != null) {
            animator.cancel();
            progress = 0f;
            postInvalidate();
        }
    }

    public SweepAnimationView setListener(final CountdownListener listener) {
        this.listener = listener;
        return this;
    }

    public SweepAnimationView setCornerRadius(final float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public SweepAnimationView setStartAnimationSecond(final int startAnimationSecond) {
        this.startAnimationSecond = startAnimationSecond;
        return this;
    }

    public SweepAnimationView setCountDownSecond(final int countDownSecond) {
        this.countDownSecond = countDownSecond;
        return this;
    }

    interface CountdownListener {
        void onTick(String secondCount, boolean startAnimation);
    }

}
