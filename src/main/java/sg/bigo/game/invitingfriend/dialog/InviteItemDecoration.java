package sg.bigo.game.invitingfriend.dialog;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import sg.bigo.game.utils.DisplayUtils;

/**
 * 列表项间隔
 */
class InviteItemDecoration extends RecyclerView.ItemDecoration {

    final SelectFriendForInvitingDialog dialog;

    InviteItemDecoration(SelectFriendForInvitingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only views for which parent.getChildAdapterPosition(view) is above zero get a top gap. All others keep a zero
        // offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            // The gap is ITEM_INTERVAL (5) dp, converted with the dialog's activity.
            outRect.top = DisplayUtils.dpToPx(dialog.getActivity(), SelectFriendForInvitingDialog.ITEM_INTERVAL);
        }
    }
}
