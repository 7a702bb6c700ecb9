/*
 * Draws the pull-to-refresh and load-more spinners for a swipe layout. It drives two
 * ShadowCircleView circles, and each holds a CircularProgressDrawable. The top spinner sits above
 * the content, follows the pull through translationY and spins once an offset animation ends. The
 * bottom spinner sits at the content's bottom and is shown while loading more. setLoadingOffset
 * and setHeaderOffset build the top and bottom views, so they must run before any measure, layout
 * or scroll call. The suspended flag, set by resetOffset and cleared by cancelAnimation, stops the
 * top spinner from moving while it is set.
 */
package sg.bigo.game.ui.common.refresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;
import android.view.ViewGroup;

public class RefreshIndicatorHandler implements RefreshLayoutHost {
    private ShadowCircleView bottomView;
    private int bottomBackgroundColor;
    private int[] bottomColorScheme;
    private CircularProgressDrawable bottomProgress;
    /**
     * Diameter in pixels of both circles, 40 dp; at density 3 this is 120.
     */
    private int circleSize;
    private final Context context;
    private boolean showing;
    private boolean suspended;
    private int topBackgroundColor;
    private int[] topColorScheme;
    private ShadowCircleView topView;
    CircularProgressDrawable topProgress;

    public RefreshIndicatorHandler(Context context) {
        // -1 marks both background colours as unset, so the build methods keep the colour given to
        // ShadowCircleView.
        this.topBackgroundColor = -1;
        this.bottomBackgroundColor = -1;
        this.context = context;
        this.circleSize = (int) (context.getResources().getDisplayMetrics().density * 40.0f);
    }

    @Override
    public void setLoadingOffset(int loadingOffset) {
        // Builds the top spinner. The argument is not read, and every call replaces the previous
        // view and drawable.
        this.topView = new ShadowCircleView(this.context, -328966);
        this.topProgress = new CircularProgressDrawable(this.context);
        this.topProgress.setStyle(1);
        this.topView.setImageDrawable(this.topProgress);
        if (this.topColorScheme != null) {
            this.topProgress.setColorSchemeColors(this.topColorScheme);
        }
        if (this.topBackgroundColor != -1) {
            this.topView.setBackgroundColor(this.topBackgroundColor);
        }
    }

    @Override
    public void setTargetOffset(int targetOffset) {
    }

    @Override
    public void setHeaderOffset(int headerOffset) {
        // A headerOffset of 1 passes a transparent colour, so ShadowCircleView skips its circle
        // and shadow and leaves a bare spinner. The view starts hidden until scrollOffsetTo or
        // finishRefreshing shows it.
        int bgColor = headerOffset == 1 ? 0 : -328966;
        this.bottomView = new ShadowCircleView(this.context, bgColor);
        this.bottomProgress = new CircularProgressDrawable(this.context);
        this.bottomProgress.setStyle(1);
        this.bottomView.setImageDrawable(this.bottomProgress);
        this.bottomView.setVisibility(View.GONE);
        if (this.bottomColorScheme != null) {
            this.bottomProgress.setColorSchemeColors(this.bottomColorScheme);
        }
        if (this.bottomBackgroundColor != -1) {
            this.bottomView.setBackgroundColor(this.bottomBackgroundColor);
        }
    }

    @Override
    public void setRefreshOffset(int refreshOffset) {
    }

    @Override
    public View getFooterView() {
        // Returns the top spinner built by setLoadingOffset; getHeaderView returns the bottom one.
        // Each is null until its build method has run.
        return this.topView;
    }

    @Override
    public View getHeaderView() {
        return this.bottomView;
    }

    @Override
    public void detachView(@NonNull ViewGroup container, @NonNull View contentView) {
        // Measures the view at exactly circleSize square. Before Lollipop, ShadowCircleView then
        // adds twice its shadow radius to each dimension.
        this.topView.measure(View.MeasureSpec.makeMeasureSpec(this.circleSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.circleSize, View.MeasureSpec.EXACTLY));
    }

    @Override
    public void attachView(@NonNull ViewGroup container, @NonNull View contentView) {
        this.bottomView.measure(View.MeasureSpec.makeMeasureSpec(this.circleSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.circleSize, View.MeasureSpec.EXACTLY));
    }

    @Override
    public void detachViewAt(@NonNull ViewGroup container, @NonNull View contentView, int detachFrom) {
        int wrapperWith = container.getMeasuredWidth();
        int viewWidth = this.topView.getMeasuredWidth();
        int viewHeight = this.topView.getMeasuredHeight();
        // The view is centred horizontally above the content's top. Example: container 1080 wide,
        // view 120 square, content top 0. With detachFrom 0 the view spans 480..600 across and
        // -132..-12 down, a gap of a tenth of its height. Any other value gives -180..-60.
        if (detachFrom == 0) {
            this.topView.layout((wrapperWith / 2) - (viewWidth / 2), (int) (((float) contentView.getTop()) - (((float) viewHeight) * 1.1f)), (wrapperWith / 2) + (viewWidth / 2), (int) (((float) contentView.getTop()) - (((float) viewHeight) * 0.1f)));
        } else {
            this.topView.layout((wrapperWith / 2) - (viewWidth / 2), (int) (((float) contentView.getTop()) - (((float) viewHeight) * 1.5f)), (wrapperWith / 2) + (viewWidth / 2), (int) (((float) contentView.getTop()) - (((float) viewHeight) * 0.5f)));
        }
    }

    @Override
    public void attachViewAt(@NonNull ViewGroup container, @NonNull View contentView, int attachTo) {
        int wrapperWith = container.getMeasuredWidth();
        int viewWidth = this.bottomView.getMeasuredWidth();
        int viewHeight = this.bottomView.getMeasuredHeight();
        // attachTo 0 overlaps the content, spanning from 1.5 to 0.5 view heights above its bottom
        // edge. Any other value puts the view directly below the content.
        if (attachTo == 0) {
            this.bottomView.layout((wrapperWith / 2) - (viewWidth / 2), (int) (((float) contentView.getBottom()) - (((float) viewHeight) * 1.5f)), (wrapperWith / 2) + (viewWidth / 2), (int) (((float) contentView.getBottom()) - (((float) viewHeight) * 0.5f)));
        } else {
            this.bottomView.layout((wrapperWith / 2) - (viewWidth / 2), contentView.getBottom(), (wrapperWith / 2) + (viewWidth / 2), contentView.getBottom() + viewHeight);
        }
    }

    @Override
    public void scrollOffsetBy(int offset, int offsetDirection) {
        float a;

        // Direction 0 is the top pull. While suspended the method returns before anything moves.
        if (offsetDirection == 0) {
            if (this.suspended) {
                return;
            }
            this.topView.setTranslationY((float) offset);
        }
        // While the spinner is idle, its arrow and rotation follow the pull. Example: offset 450
        // at density 3 gives 450 / 150 / 3 = 1.0, so the rotation is 0.7. An offset of 0 gives
        // -0.3.
        if (offsetDirection == 0 && !this.topProgress.isRunning()) {
            this.topProgress.setArrowEnabled(true);
            this.topProgress.setStartEndTrim(0.0f, 0.8f);
            a = ((((float) offset) * 1.0f) / 150.0f) / this.context.getResources().getDisplayMetrics().density;

            this.topProgress.setProgressRotation(a - 0.3f);
        }
    }

    @Override
    public void scrollOffsetTo(int offset, int offsetDirection) {
        // Acts only for direction 1 with an idle spinner, and rotates the opposite way to the top
        // one. Example: offset 90 at density 3 gives 0.6 - 0.2 = 0.4. This also makes the bottom
        // view visible.
        if (offsetDirection == 1 && !this.bottomProgress.isRunning()) {
            this.bottomProgress.setStartEndTrim(0.0f, 0.8f);
            this.bottomProgress.setProgressRotation(0.6f - ((1.0f * ((float) offset)) / 150.0f) / this.context.getResources().getDisplayMetrics().density);
            this.bottomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void animateOffsetWithDelay(int animateTo, long duration, int offsetDirection) {
        // The arrow is turned off for every direction, but only direction 0 animates. translationY
        // runs from animateTo back to 0, and the spinner stops at the end. The suspended flag is
        // not checked here.
        this.topProgress.setArrowEnabled(false);
        if (offsetDirection == 0) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.topView, "translationY", new float[]{(float) animateTo, 0.0f});
            animator.setDuration(duration);
            animator.addListener(new StopSpinnerListener(this, animator));
            animator.start();
        }
    }

    @Override
    public void animateOffsetDelayed(int animateTo, long duration, int offsetDirection) {
    }

    @Override
    public void animateOffsetWithEndAction(int from, int to, long duration, int offsetDirection, @Nullable final CommonSwipeRefreshLayout.AnimationEndCallback endAction) {
        this.topProgress.setArrowEnabled(false);
        // While suspended, or for any other direction, no animation runs, so neither the spinner
        // start nor endAction happens.
        if (offsetDirection == 0 && !this.suspended) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.topView, "translationY", new float[]{(float) from, (float) to});
            animator.setDuration(duration);
            animator.addListener(new StartSpinnerListener(this, animator, endAction));
            animator.start();
        }
    }

    @Override
    public void animateOffsetWithListener(int from, int to, long duration, int offsetDirection, @Nullable final CommonSwipeRefreshLayout.OffsetCallback l) {
        // Nothing is animated here. The callback runs at once for direction 0 and is dropped for
        // any other direction.
        if (offsetDirection == 0 && l != null) {
            l.run();
        }
    }

    @Override
    public void onRefreshOffsetAnimationStart(int from, int to, long duration, int offsetDirection) {
    }

    @Override
    public void onRefreshOffsetAnimationEnd(int from, int to, long duration, int offsetDirection) {
        // A target of 0 means the top view is back at rest, so the spinner stops; any other target
        // keeps it spinning. The direction is not checked.
        if (to == 0) {
            this.topProgress.stop();
        } else if (!this.topProgress.isRunning()) {
            this.topProgress.start();
        }
    }

    @Override
    public void onLoadMoreOffsetAnimationStart(int from, int to, long duration, int offsetDirection) {
        if (offsetDirection == 1 && !this.bottomProgress.isRunning()) {
            this.bottomProgress.setArrowEnabled(false);
            this.bottomProgress.start();
        }
    }

    @Override
    public void onLoadMoreOffsetAnimationEnd(int from, int to, long duration, int offsetDirection) {
        // After stopping, the trim goes back to the 0 to 0.8 arc that an idle spinner shows.
        if (to == 0) {
            this.bottomProgress.stop();
            this.bottomProgress.setStartEndTrim(0.0f, 0.8f);
        } else if (!this.bottomProgress.isRunning()) {
            this.bottomProgress.start();
        }
    }

    @Override
    public void resetOffset() {
        // Sets the flag that scrollOffsetBy and animateOffsetWithEndAction check before moving the
        // top view.
        this.suspended = true;
    }

    @Override
    public void cancelAnimation() {
        this.suspended = false;
    }

    @Override
    public int getCurrentOffset() {
        // Fixed values, not taken from any drag or view state.
        return 80;
    }

    @Override
    public int getMaxOffset() {
        return 40;
    }

    @Override
    public void finishRefreshing() {
        // Shows and spins the bottom spinner for any caller state. stopLoadingAnimation hides it
        // again and resets its arc.
        this.showing = true;
        this.bottomView.setVisibility(View.VISIBLE);
        if (!this.bottomProgress.isRunning()) {
            this.bottomProgress.start();
        }
    }

    @Override
    public void stopLoadingAnimation() {
        this.showing = false;
        this.bottomView.setVisibility(View.GONE);
        this.bottomProgress.stop();
        this.bottomProgress.setStartEndTrim(0.0f, 0.8f);
    }
}
