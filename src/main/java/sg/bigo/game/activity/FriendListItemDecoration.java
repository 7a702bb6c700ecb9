/*
 * Spaces friend-list rows apart by giving each row after the first a 10 dp top offset, converted
 * with the activity as context.
 */
package sg.bigo.game.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import sg.bigo.game.utils.DisplayUtils;

class FriendListItemDecoration extends RecyclerView.ItemDecoration {

    final FriendListActivity activity;

    FriendListItemDecoration(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0, and a view whose adapter position is -1, keep a zero top offset.
        if (position > 0) {
            rect.top = DisplayUtils.dpToPx(activity, 10.0F);
        }
    }
}
