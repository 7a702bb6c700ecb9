package sg.bigo.game.ui.common.refresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.widget.OverScroller;

/**
 * Pull-to-refresh and load-more around one scrolling child (the first child that is not an
 * indicator). Pulling the list down past the trigger height at its top starts a refresh; reaching
 * its end by a drag or a fling starts a load-more. The indicators are drawn by the controller:
 * refreshType (0) and loadMoreType (1) are the directions handed to it. currentOffset is the
 * indicator offset in px (positive for refresh, negative for load-more); an animation changes it
 * only when it ends.
 */
public class CommonSwipeRefreshLayout extends NestScrollViewGroup {

    /**
     * Run by the controller when an indicator has slid to its place.
     */
    public interface AnimationEndCallback {
        void run();
    }

    /**
     * Run by the controller for an offset change of the refresh side.
     */
    public interface OffsetCallback {
        void run();
    }

    private static final Property<CommonSwipeRefreshLayout, Integer> OFFSET =
            new Property<CommonSwipeRefreshLayout, Integer>(Integer.class, "offset") {
                @Override
                public Integer get(CommonSwipeRefreshLayout layout) {
                    return layout.currentOffset;
                }

                @Override
                public void set(CommonSwipeRefreshLayout layout, Integer value) {
                    layout.moveIndicator(value);
                }
            };

    @Nullable
    RefreshLayoutHost refreshController;
    final RefreshMetrics metrics;
    final OverScroller scroller;
    int currentOffset;
    boolean animating;
    int refreshType = 0;
    int loadMoreType = 1;
    boolean loadMoreEnabled = true;
    boolean flinging;
    boolean loadingMore;
    private boolean refreshing;
    private int pullDistance;
    @Nullable
    private RefreshListener refreshListener;
    @Nullable
    private View target;

    public CommonSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        metrics = new RefreshMetrics(this);
        scroller = new OverScroller(context);
    }

    /**
     * The controller's two indicators are added as children; it is told the content's measures
     * and layout from here on.
     */
    public void setRefreshProgressController(@NonNull RefreshLayoutHost controller) {
        if (refreshController != null) {
            removeView(refreshController.getFooterView());
            removeView(refreshController.getHeaderView());
        }
        refreshController = controller;
        controller.setLoadingOffset(refreshType);
        controller.setHeaderOffset(refreshType);
        addView(controller.getFooterView());
        addView(controller.getHeaderView());
    }

    public void setRefreshListener(@Nullable RefreshListener listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * true starts a refresh (the listener is told at once) and slides the indicator in; false
     * ends it and slides the indicator back, once an offset animation under way has ended.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            if (!animating) {
                animateOffset(metrics.getHeaderOffset(true));
            }
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (!animating) {
            animateReset(true);
        }
    }

    /**
     * true shows the load-more indicator and tells the listener; false hides it at once.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == this.loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        if (refreshController == null) {
            return;
        }
        if (loadingMore) {
            refreshController.finishRefreshing();
            if (refreshListener != null) {
                refreshListener.onLoadMore();
            }
        } else {
            currentOffset = 0;
            refreshController.stopLoadingAnimation();
        }
    }

    boolean isRefreshInProgress() {
        return refreshing;
    }

    boolean isScrolledToBottom() {
        return target != null && !target.canScrollVertically(1);
    }

    private boolean isScrolledToTop() {
        return target != null && !target.canScrollVertically(-1);
    }

    /**
     * A refresh offset animation ended: a refresh that ended meanwhile slides back.
     */
    void onRefreshOffsetReached() {
        if (!refreshing && currentOffset > 0) {
            animateReset(true);
        }
    }

    /**
     * The load-more indicator reached its place: loading starts.
     */
    void onLoadMoreOffsetReached() {
        setLoadingMore(true);
    }

    void animateToLoadingMore(long duration) {
        if (animating || loadingMore || refreshController == null) {
            return;
        }
        int targetOffset = -metrics.getTriggerHeight();
        ObjectAnimator animator = ObjectAnimator.ofInt(this, OFFSET, currentOffset, targetOffset);
        animator.setDuration(duration);
        animator.addListener(new DurationOffsetAnimatorListener(this, targetOffset, duration, animator));
        animating = true;
        animator.start();
    }

    private void animateOffset(int targetOffset) {
        if (refreshController == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofInt(this, OFFSET, currentOffset, targetOffset);
        animator.setDuration(200L);
        animator.addListener(new OffsetAnimatorListener(this, targetOffset, animator));
        animating = true;
        animator.start();
    }

    private void animateReset(boolean fromRefresh) {
        if (refreshController == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofInt(this, OFFSET, currentOffset, 0);
        animator.setDuration(200L);
        animator.addListener(new ResetAnimatorListener(this, fromRefresh, animator));
        animating = true;
        animator.start();
    }

    private void moveIndicator(int offset) {
        if (refreshController == null) {
            return;
        }
        if (offset >= 0) {
            refreshController.scrollOffsetBy(offset, refreshType);
        } else {
            refreshController.scrollOffsetTo(-offset, loadMoreType);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (refreshController == null || (child != refreshController.getFooterView()
                    && child != refreshController.getHeaderView())) {
                target = child;
                break;
            }
        }
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RefreshScrollListener(this));
        }
        if (refreshController != null) {
            // drawn above the list
            bringChildToFront(refreshController.getFooterView());
            bringChildToFront(refreshController.getHeaderView());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (refreshController != null && target != null) {
            refreshController.detachView(this, target);
            refreshController.attachView(this, target);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (refreshController != null && target != null) {
            refreshController.detachViewAt(this, target, 0);
            refreshController.attachViewAt(this, target, 0);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return isEnabled() && !animating && super.onStartNestedScroll(child, target, axes);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        pullDistance = 0;
        flinging = false;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // pushing back a pulled indicator before the list scrolls
        if (dy > 0 && pullDistance > 0 && !refreshing) {
            int used = Math.min(dy, pullDistance);
            pullDistance -= used;
            consumed[1] = used;
            updatePull();
            super.onNestedPreScroll(target, dx, dy - used, consumed);
            consumed[1] += used;
            return;
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyUnconsumed < 0 && !refreshing && !loadingMore && isScrolledToTop()) {
            pullDistance -= dyUnconsumed;
            updatePull();
        } else if (dyUnconsumed > 0 && loadMoreEnabled && !refreshing && !loadingMore && isScrolledToBottom()) {
            animateToLoadingMore(200L);
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (velocityY > 0 && loadMoreEnabled) {
            flinging = true;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        super.onStopNestedScroll(target);
        if (pullDistance > 0 && !refreshing) {
            pullDistance = 0;
            if (currentOffset >= metrics.getTriggerHeight()) {
                setRefreshing(true);
            } else {
                animateReset(true);
            }
        }
    }

    /**
     * The indicator follows half the drag, up to the largest offset the metrics allow.
     */
    private void updatePull() {
        int offset = Math.min(pullDistance / 2, metrics.getHeaderHeight() * 2);
        currentOffset = offset;
        moveIndicator(offset);
    }
}
