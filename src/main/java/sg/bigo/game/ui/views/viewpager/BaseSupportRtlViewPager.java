/*
 * A ViewPager that, in right-to-left layouts, mirrors page indices so callers keep using logical
 * positions while the base pager works in reversed ones. setCurrentItem and getCurrentItem pass
 * through mirrorPosition. Page-change listeners are wrapped in RtlPageChangeListener, which
 * mirrors the positions and scroll offsets reported back. When RtlUtils.isRtl() is false, each
 * value passes through unchanged.
 */
package sg.bigo.game.ui.views.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;

import sg.bigo.game.utils.RtlUtils;

public abstract class BaseSupportRtlViewPager extends android.support.v4.view.ViewPager {
    private HashMap<OnPageChangeListener, RtlPageChangeListener> pageListeners = new HashMap<>();

    public BaseSupportRtlViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        // Each call wraps the given listener afresh, and the base pager replaces any earlier
        // wrapper.
        RtlPageChangeListener internalListener = new RtlPageChangeListener(listener);
        super.setOnPageChangeListener(internalListener);
    }

    @Override
    public void setCurrentItem(final int item, final boolean smoothScroll) {
        super.setCurrentItem(mirrorPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(final int item) {
        super.setCurrentItem(mirrorPosition(item));
    }

    @Override
    public int getCurrentItem() {
        return mirrorPosition(super.getCurrentItem());
    }

    /**
     * Maps an index to count - 1 - index: with 5 pages, 1 becomes 3 and 3 becomes 1. A negative
     * result, as with no adapter, is clamped to 0.
     */
    protected int mirrorPosition(final int newPosition) {
        if (!RtlUtils.isRtl()) {
            return newPosition;
        }
        int itemCount = (getAdapter() == null ? 0 : getAdapter().getCount());
        int result = itemCount - newPosition - 1;
        return result >= 0 ? result : 0;
    }

    private class RtlPageChangeListener implements OnPageChangeListener {
        private final OnPageChangeListener delegate;

        public RtlPageChangeListener(OnPageChangeListener delegate) {
            super();
            this.delegate = delegate;
        }

        @Override
        public void onPageScrolled(int position, final float positionOffset, int positionOffsetPixels) {
            final int width = getWidth();
            PagerAdapter adapter = BaseSupportRtlViewPager.super.getAdapter();
            final float newPositionOffset;
            if (!RtlUtils.isRtl() || adapter == null) {
                newPositionOffset = positionOffset;
            } else {
                // Converts the reversed scroll by measuring pixels from the start of the first
                // page and stepping forward one page width at a time. Example: width 1000,
                // full-width pages, position 2 and 300 px give an offset of 300, and one step to
                // page 3 leaves -700. The listener therefore gets an offset of 0.7 with 700 px,
                // and page 3 of 5 is reported as 1.
                final int count = adapter.getCount();
                // Calculate offset of first page
                int offset = (int) (width * (1 - adapter.getPageWidth(position))) + positionOffsetPixels;
                int newPosition = position;

                // Find page which corresponds to positionOffsetPixel
                while (newPosition < count && offset > 0) {
                    offset -= (int) (width * adapter.getPageWidth(++newPosition));
                }
                newPositionOffset = (-offset) / (width * adapter.getPageWidth(newPosition));
                positionOffsetPixels = -offset;
                position = mirrorPosition(newPosition);
            }
            delegate.onPageScrolled(position, newPositionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            final int newPosition = mirrorPosition(position);
            delegate.onPageSelected(newPosition);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            delegate.onPageScrollStateChanged(state);
        }
    }
}
