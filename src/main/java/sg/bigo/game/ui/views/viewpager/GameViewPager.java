/*
 * Pager built on the RTL-mirroring base whose swiping stays off until setScroll(true), since
 * scrollEnabled starts false.
 */
package sg.bigo.game.ui.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GameViewPager extends BaseSupportRtlViewPager {
    private boolean scrollEnabled;

    public GameViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, not intercepting leaves touches to child views, while onTouchEvent still
        // consumes whatever reaches the pager.
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        // 不可滑动viewpager，不传递touch事件，否则可能会响应滑动
        return true;
    }

    public void setScroll(boolean scroll) {
        scrollEnabled = scroll;
    }
}
