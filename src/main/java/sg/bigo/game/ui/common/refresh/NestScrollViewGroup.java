/*
 * Receives nested scrolls from its children and passes them on to its own nested-scrolling parent,
 * so a scrolling child inside it still reaches an outer parent. Child-side methods delegate to
 * NestedScrollingChildHelper. Parent-side callbacks accept only vertical scrolls and record them
 * in NestedScrollingParentHelper. They then re-dispatch each scroll, pre-scroll and fling upward
 * through the child helper without consuming anything locally. Nested scrolling is switched on in
 * the constructor; the child helper dispatches nothing while it is disabled.
 */
package sg.bigo.game.ui.common.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NestScrollViewGroup extends FrameLayout implements NestedScrollingChild, NestedScrollingParent {

    /**
     * Tracks the axes of the nested scroll accepted from a descendant; getNestedScrollAxes reads
     * them back from here.
     */
    private NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    /**
     * Forwards events to the nearest ancestor that accepts a nested scroll; its enabled flag gates
     * every dispatch method below.
     */
    private NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);

    public NestScrollViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public NestScrollViewGroup(@NonNull Context context,
                               @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestScrollViewGroup(@NonNull Context context,
                               @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, startNestedScroll and the dispatch methods return false, and scrolls from
        // children would stop at this view.
        setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child,
                                       @NonNull View target,
                                       int axes) {
        // Only a scroll that includes the vertical axis is accepted; a horizontal-only scroll
        // returns false, so the child will not send those events here.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child,
                                       @NonNull View target,
                                       int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // Opens a matching vertical nested scroll upward so the later dispatch calls have a parent
        // to reach. If no ancestor accepts it, those calls return false and the events go no
        // further.
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        parentHelper.onStopNestedScroll(target);
        // Pairs with the startNestedScroll in onNestedScrollAccepted, ending the outer scroll
        // after the local bookkeeping.
        stopNestedScroll();
    }

    @Override
    public void onNestedScroll(@NonNull View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed) {
        // The child's consumed and unconsumed distances go upward unchanged; offsetInWindow is
        // null because this view does not track its own window shift.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target,
                                  int dx,
                                  int dy,
                                  @NonNull int[] consumed) {
        // The child's consumed array is handed straight to the outer parent. Whatever that parent
        // takes before the child scrolls is reported back to the child, and this view adds nothing
        // of its own.
        dispatchNestedPreScroll(dx, dy, consumed, null);
    }

    @Override
    public boolean onNestedFling(@NonNull View target,
                                 float velocityX,
                                 float velocityY,
                                 boolean consumed) {
        // The result is the outer parent's answer, since this view never consumes a fling itself.
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target,
                                    float velocityX,
                                    float velocityY) {
        // Returning the outer parent's answer lets it claim a fling before the child acts on it.
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }
}
