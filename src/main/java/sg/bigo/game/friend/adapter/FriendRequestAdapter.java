/*
 * Shows incoming friend requests (AddBuddyOpInfo items held in the RecyclerAdapter base list) as
 * FriendRequestItem rows. Each view holder hands the adapter's click listener to its row once,
 * when the holder is created, and binding pushes the item at that position into the row.
 * updateStatus edits one stored request in place and redraws only that row.
 */
package sg.bigo.game.friend.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sg.bigo.chickfight.R;
import sg.bigo.entframework.ui.adapter.RecyclerAdapter;
import sg.bigo.game.friend.protocol.AddBuddyOpInfo;
import sg.bigo.game.friend.widget.FriendRequestItem;

public class FriendRequestAdapter extends RecyclerAdapter {
    private FriendRequestItem.FriendRequestItemClickListener itemClickListener;

    public FriendRequestAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(FriendRequestItem.FriendRequestItemClickListener friendRequestItemClickListener) {
        this.itemClickListener = friendRequestItemClickListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RequestViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_friend_request, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof RequestViewHolder) {
            ((RequestViewHolder) viewHolder).bind((AddBuddyOpInfo) getItem(i));
        }
    }

    /**
     * Finds the first stored request whose peerUid matches and writes the new status into it; a
     * null argument or no match changes nothing. Example: with items of peerUid 7, 9, 9, a lookup
     * for 9 updates only index 1.
     */
    public void updateStatus(AddBuddyOpInfo addBuddyOpInfo, byte b) {
        if (addBuddyOpInfo != null) {
            int i = 0;
            while (i < this.items.size()) {
                if (((AddBuddyOpInfo) this.items.get(i)).peerUid != addBuddyOpInfo.peerUid) {
                    i++;
                } else {
                    ((AddBuddyOpInfo) this.items.get(i)).status = b;
                    // Redraws just this row, which rebinds it and shows the new status.
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    private class RequestViewHolder extends RecyclerView.ViewHolder {
        private FriendRequestItem itemView;

        RequestViewHolder(View view) {
            super(view);
            this.itemView = (FriendRequestItem) view.findViewById(R.id.friendRequestItem);
            // The listener is read only here, so setItemClickListener must run before rows are
            // first created; holders made earlier keep the old value.
            this.itemView.setOnFriendRequestItemClickListener(FriendRequestAdapter.this.itemClickListener);
        }

        void bind(AddBuddyOpInfo addBuddyOpInfo) {
            // A null item leaves the recycled row showing the data it was last given.
            if (addBuddyOpInfo != null) {
                this.itemView.setData(addBuddyOpInfo);
            }
        }
    }
}
