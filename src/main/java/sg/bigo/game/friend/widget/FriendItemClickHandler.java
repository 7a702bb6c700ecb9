/*
 * Touch listener for a FriendItem, built with the flag that disallows repeated clicks; a click on
 * the tv_invite view calls the item's startGame, and clicks from any other view id do nothing.
 */
package sg.bigo.game.friend.widget;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class FriendItemClickHandler extends ButtonTouchListener {
    final FriendItem item;

    FriendItemClickHandler(FriendItem item, boolean disallowMulitplyClick) {
        super(disallowMulitplyClick);
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_invite:
                item.startGame();
                break;
            default:
                break;
        }
    }
}
