/*
 * Overlays a dark sweep that unwinds during a countdown and, on top of it, a centred number for
 * the final seconds. The constructor must read attributes first, because fillPendingTexts and
 * setupViews use the thresholds it loads. SweepAnimationView calls onTick on each animator frame.
 * This view shows the number, plays a drop-in animation once per pending number, and hides the
 * text at 0. The countdown itself starts only through the sweep view's setTotalCountTime, which
 * this class does not call.
 */
package sg.bigo.game.ui.views.wave;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import java.util.LinkedList;

import sg.bigo.entframework.R;
import sg.bigo.game.utils.screen.DeviceUtils;
import sg.bigo.game.widget.TypeCompatTextView;

public class OperationCautionAnimatedView extends FrameLayout implements SweepAnimationView.CountdownListener {
    private SweepAnimationView sweepView;
    private TypeCompatTextView countDownText;
    private AnimationSet animationSet;
    /**
     * Numbers still due for the drop-in animation. The sweep view reports the same second on many
     * frames, so each number is removed after its first animation and plays only once.
     */
    private LinkedList<String> pendingTexts = new LinkedList<>();
    private float countDownTextSize;
    private float cornerRadius;
    private int startAnimationSecond;
    private int totalCountSeconds;
    private int countDownSecond;

    public OperationCautionAnimatedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        fillPendingTexts();
        setupViews();
        buildAnimationSet();
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OperationCautionAnimatedView);
        // Defaults: text appears from 5 seconds, numbers 3, 2 and 1 animate, and sweep corners are
        // 6 dp.
        countDownTextSize = typedArray.getDimension(R.styleable.OperationCautionAnimatedView_countDownTextSize, DeviceUtils.dpToPx(19));
        cornerRadius = typedArray.getDimension(R.styleable.OperationCautionAnimatedView_roundedCornerRadius, DeviceUtils.dpToPx(6));
        startAnimationSecond = typedArray.getInt(R.styleable.OperationCautionAnimatedView_startAnimationAtSecond, 3);
        totalCountSeconds = typedArray.getInt(R.styleable.OperationCautionAnimatedView_totalCountTime, 10);
        countDownSecond = typedArray.getInt(R.styleable.OperationCautionAnimatedView_countDownAtSecond, 5);
        typedArray.recycle();
    }

    private void fillPendingTexts() {
        pendingTexts.clear();
        // With startAnimationSecond 3 this yields 3, 2, 1; a value of zero or less leaves the list
        // empty, so nothing animates.
        for (int second = startAnimationSecond; second > 0; second--) {
            pendingTexts.add(String.valueOf(second));
        }
    }

    private void setupViews() {
        final Context context = getContext();
        sweepView = new SweepAnimationView(getContext())
                .setCornerRadius(cornerRadius)
                .setListener(this)
                .setStartAnimationSecond(startAnimationSecond)
                .setCountDownSecond(countDownSecond);
        LayoutParams fillParentLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fillParentLP.gravity = Gravity.CENTER;
        countDownText = new TypeCompatTextView(context);
        countDownText.setTypeFont(1);
        LayoutParams wrapContentLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wrapContentLP.gravity = Gravity.CENTER;
        countDownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownTextSize);
        countDownText.setTextColor(Color.WHITE);
        // Hidden until the first tick at or below countDownSecond.
        countDownText.setVisibility(View.GONE);
        addView(sweepView, fillParentLP);
        addView(countDownText, wrapContentLP);
    }

    /**
     * Scales from three times size to normal around the centre while fading in, over 400 ms with
     * one shared interpolator.
     */
    private AnimationSet buildAnimationSet() {
        // 数字下坠动画
        animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(3, 1, 3, 1, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setDuration(400L);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the countdown and unhooks the listener, so no ticks arrive after
        // removal.
        reset();
    }

    /**
     * Neither refills pendingTexts nor reattaches the sweep view's listener, so numbers already
     * animated stay consumed.
     */
    public void reset() {
        countDownText.clearAnimation();
        sweepView.setListener(null);
        sweepView.resetCountdown();
        countDownText.setVisibility(View.GONE);
    }

    @Override
    public void onTick(String text, boolean startAnimation) {
        if (countDownText != null) {
            if ("0".equals(text)) {
                countDownText.setVisibility(GONE);
            } else {
                if (countDownText.getVisibility() == GONE) {
                    countDownText.setVisibility(VISIBLE);
                }
                if (startAnimation && pendingTexts.contains(text)) {
                    countDownText.clearAnimation();
                    countDownText.startAnimation(animationSet);
                    pendingTexts.remove(text);
                }
                countDownText.setText(text);
            }
        }
    }
}
