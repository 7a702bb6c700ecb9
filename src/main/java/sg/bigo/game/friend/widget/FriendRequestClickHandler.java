/*
 * Touch listener shared by a FriendRequestItem's accept and ignore buttons. It branches on the
 * view id and passes the item's current request, which may be null, to onAccept or onIgnore. It
 * reads the item's package-private fields at click time, so later setData or listener changes take
 * effect.
 */
package sg.bigo.game.friend.widget;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class FriendRequestClickHandler extends ButtonTouchListener {
    final FriendRequestItem item;

    FriendRequestClickHandler(FriendRequestItem item, boolean disallowMulitplyClick) {
        super(disallowMulitplyClick);
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_accept:
                if (item.listener != null) {
                    item.listener.onAccept(item.request);
                }
                break;
            case R.id.tv_ignore:
                if (item.listener != null) {
                    item.listener.onIgnore(item.request);
                }
                break;
            default:
                break;
        }
    }
}
