/*
 * Declares the operations a refresh layout host offers. These cover attaching and detaching views
 * in a group, stopping or cancelling animations, and setting header, loading, refresh and target
 * offsets. They also cover reading the current and maximum offsets and animating an offset with a
 * callback, an end action or a delay. Finally, they include start and end notices for refresh and
 * load-more offset animations, and access to the header and footer views.
 */
package sg.bigo.game.ui.common.refresh;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

public interface RefreshLayoutHost {
    void attachView(@NonNull ViewGroup group, @NonNull View view);

    void attachViewAt(@NonNull ViewGroup group, @NonNull View view, int position);

    void detachView(@NonNull ViewGroup group, @NonNull View view);

    void detachViewAt(@NonNull ViewGroup group, @NonNull View view, int position);

    void stopLoadingAnimation();

    void cancelAnimation();

    void finishRefreshing();

    void scrollOffsetTo(int startOffset, int targetOffset);

    void scrollOffsetBy(int offsetX, int offsetY);

    void setHeaderOffset(int offset);

    void setLoadingOffset(int offset);

    void resetOffset();

    void setRefreshOffset(int offset);

    void setTargetOffset(int offsetY);

    int getCurrentOffset();

    int getMaxOffset();

    /**
     * Both callback arguments are nullable, so an implementation must handle the case where
     * nothing is to be notified.
     */
    void animateOffsetWithListener(int startOffset, int targetOffset, long duration, int type, @Nullable CommonSwipeRefreshLayout.OffsetCallback listener);

    void animateOffsetWithEndAction(int startOffset, int targetOffset, long duration, int type, @Nullable CommonSwipeRefreshLayout.AnimationEndCallback endAction);

    /**
     * These four notices take start offset, target offset, duration and type in the same order the
     * animator listeners use when calling the refresh controller.
     */
    void onRefreshOffsetAnimationStart(int startOffset, int targetOffset, long duration, int type);

    void onRefreshOffsetAnimationEnd(int startOffset, int targetOffset, long duration, int type);

    void onLoadMoreOffsetAnimationStart(int startOffset, int targetOffset, long duration, int type);

    void onLoadMoreOffsetAnimationEnd(int startOffset, int targetOffset, long duration, int type);

    void animateOffsetWithDelay(int targetOffset, long duration, int delayType);

    void animateOffsetDelayed(int targetOffset, long duration, int delayMillis);

    View getHeaderView();

    View getFooterView();
}
