/*
 * Polls the owner's scroll position to detect when scrolling has settled and reports each reading
 * to the owner's listener.
 */
package sg.bigo.game.ui.views;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

    final ViewPagerCompactScrollView owner;

    ScrollHandler(ViewPagerCompactScrollView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = owner.getScrollY();
        // Polling re-arms every 20 ms while the position keeps changing and stops after two equal
        // readings. The listener is still called on that last reading.
        if (owner.lastScrollY != scrollY) {
            owner.lastScrollY = scrollY;
            owner.scrollHandler.sendMessageDelayed(owner.scrollHandler.obtainMessage(), 20);
        }
        if (owner.scrollListener != null) {
            owner.scrollListener.onScrollChanged(scrollY);
        }
    }
}
