/*
 * A ScrollView that lets horizontal swipes pass through to children and reports its scroll
 * position to a listener, including during the fling after the finger lifts. onTouchEvent reports
 * the position directly, and on ACTION_UP it starts ScrollHandler, which keeps polling getScrollY
 * until the value stops changing.
 */
package sg.bigo.game.ui.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ViewPagerCompactScrollView extends ScrollView {
    OnScrollListener scrollListener;
    int lastScrollY; //上次记录的scrollView的Y值
    Handler scrollHandler = new ScrollHandler(this);
    private GestureDetector gestureDetector = new GestureDetector(new GestureListener());
    private boolean verticalScroll = true;

    public ViewPagerCompactScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        //用以判断ScrollView 优先响应 纵向滑动 还是横向滑动
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return verticalScroll || (java.lang.Math.abs(distanceY) >= java.lang.Math.abs(distanceX));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getHistorySize() > 0) {
            // Compares this move with the first historical sample in the event's batch; a tie
            // counts as vertical.
            verticalScroll = java.lang.Math.abs(ev.getY() - ev.getHistoricalY(0))
                    >= java.lang.Math.abs(ev.getX() - ev.getHistoricalX(0));
        }
        boolean b = super.onInterceptTouchEvent(ev);
        boolean c = gestureDetector.onTouchEvent(ev);
        // Intercepts only when the ScrollView and the gesture detector both agree, so mostly
        // horizontal moves stay with the child views.
        return b && c;
    }


    public interface OnScrollListener {
        /**
         * 回调方法， 返回ViewPagerCompactScrollView滑动的Y方向距离
         */
        void onScrollChanged(int scrollY);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollListener != null) {
            // Setting lastScrollY one above the current value makes the handler's first comparison
            // differ. For example, at scrollY 300 it stores 301, so polling starts even when
            // nothing has moved yet.
            lastScrollY = getScrollY() + 1;
            scrollListener.onScrollChanged(getScrollY());
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                //给Handler发的消息，改延时5毫秒执行
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
                break;
        }
        return super.onTouchEvent(event);
    }
}
