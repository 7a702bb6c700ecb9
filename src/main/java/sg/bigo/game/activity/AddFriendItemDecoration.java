/*
 * Puts vertical space between rows of the add-friend list by giving every row except the first a
 * top offset of 10 dp.
 */
package sg.bigo.game.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import sg.bigo.common.ScreenUtils;

class AddFriendItemDecoration extends RecyclerView.ItemDecoration {

    final AddFriendActivity activity;

    AddFriendItemDecoration(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0 gets no gap, so the list starts flush. A view with no adapter position gets
        // RecyclerView.NO_POSITION (-1) and also keeps a zero offset.
        if (position > 0) {
            rect.top = ScreenUtils.dpToPx(10.0F);
        }
    }
}
