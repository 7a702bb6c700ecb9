/*
 * Touch listener for a FriendSearchItem's add button; a click on the tv_add view sends the item's
 * current friend, which may be null, to the listener's onAdd, and does nothing without a listener.
 */
package sg.bigo.game.friend.widget;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class FriendSearchClickHandler extends ButtonTouchListener {
    final FriendSearchItem item;

    FriendSearchClickHandler(FriendSearchItem item, boolean disallowMulitplyClick) {
        super(disallowMulitplyClick);
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_add:
                if (item.listener != null) {
                    item.listener.onAdd(item.friend);
                }
                break;
            default:
                break;
        }
    }
}
