/*
 * Lists friends that can be invited as FriendItem rows built from InvitingFriendBean items, and
 * keeps each row's invitingStatus in step with two caller-supplied uid sets. updateStatusSets
 * stores the accepted and rejected sets. refreshInvitingStatus walks all items and redraws only
 * the rows whose status changed. Each bind applies the same rules before showing the row, so until
 * both sets are stored, no status becomes 102 or 103.
 */
package sg.bigo.game.friend.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Set;

import sg.bigo.chickfight.R;
import sg.bigo.entframework.ui.adapter.RecyclerAdapter;
import sg.bigo.game.friend.bean.InvitingFriendBean;
import sg.bigo.game.friend.widget.FriendItem;

public class InvitingFriendAdapter extends RecyclerAdapter {
    private FriendItem.FriendItemClickListener itemClickListener;
    private Set<Integer> rejectedUids;
    private Set<Integer> acceptedUids;

    public InvitingFriendAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(FriendItem.FriendItemClickListener friendItemClickListener) {
        this.itemClickListener = friendItemClickListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new InvitingViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_friend, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof InvitingViewHolder) {
            ((InvitingViewHolder) viewHolder).bind((InvitingFriendBean) getItem(i));
        }
    }

    public void updateStatusSets(@NonNull Set<Integer> set, @NonNull Set<Integer> set2) {
        // The adapter keeps the caller's set objects themselves, so later changes to those sets
        // take effect at the next refresh or bind without calling this again.
        this.acceptedUids = set;
        this.rejectedUids = set2;
    }

    public void refreshInvitingStatus() {
        if (this.acceptedUids != null && this.rejectedUids != null) {
            for (int i = 0; i < this.items.size(); i++) {
                if (applyStatus((InvitingFriendBean) this.items.get(i))) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    // Returns true when the bean's status was changed from the uid sets
    private boolean applyStatus(@NonNull InvitingFriendBean invitingFriendBean) {
        if (this.acceptedUids != null && this.rejectedUids != null) {
            // Accepted is checked first, so a uid in both sets ends at 102. A status already at
            // its target counts as no change, which keeps refreshInvitingStatus from redrawing
            // unchanged rows.
            if (this.acceptedUids.contains(invitingFriendBean.uid)) {
                if (invitingFriendBean.invitingStatus != 102) {
                    invitingFriendBean.invitingStatus = 102;
                    return true;
                }
            } else if (this.rejectedUids.contains(invitingFriendBean.uid) && invitingFriendBean.invitingStatus != 103) {
                invitingFriendBean.invitingStatus = 103;
                return true;
            }
        }
        return false;
    }

    private void resetPendingStatus(@NonNull InvitingFriendBean invitingFriendBean) {
        // At bind time a status of 100 becomes 102 or 103 when the uid is in a set, and 101
        // otherwise. Example: with no sets stored yet, a bean at 100 is shown as 101. Beans at any
        // other status are left as they are here.
        if (invitingFriendBean.invitingStatus == 100 && !applyStatus(invitingFriendBean)) {
            invitingFriendBean.invitingStatus = 101;
        }
    }

    private class InvitingViewHolder extends RecyclerView.ViewHolder {
        private FriendItem itemView;

        InvitingViewHolder(View view) {
            super(view);
            this.itemView = (FriendItem) view.findViewById(R.id.friendItem);
            // Read once per holder, so the listener must be set before rows are first created.
            this.itemView.setOnFriendItemClickListener(InvitingFriendAdapter.this.itemClickListener);
        }

        void bind(@Nullable InvitingFriendBean invitingFriendBean) {
            if (invitingFriendBean != null) {
                resetPendingStatus(invitingFriendBean);
                this.itemView.setData(invitingFriendBean);
            }
        }
    }
}
