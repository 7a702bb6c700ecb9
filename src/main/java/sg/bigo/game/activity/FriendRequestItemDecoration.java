package sg.bigo.game.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import sg.bigo.game.utils.DisplayUtils;

class FriendRequestItemDecoration extends RecyclerView.ItemDecoration {
    final FriendRequestActivity activity;

    FriendRequestItemDecoration(FriendRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adds a 10dp top gap only when parent.getChildAdapterPosition(view) is above zero. Other items keep their
        // existing offsets.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = DisplayUtils.dpToPx(activity, 10f);
        }
    }
}
