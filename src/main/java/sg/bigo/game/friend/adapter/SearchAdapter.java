/*
 * Shows friend search results (FriendBean items) as FriendSearchItem rows. Each holder passes the
 * adapter's click listener to its row when created, and binding sets the row's data.
 */
package sg.bigo.game.friend.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sg.bigo.chickfight.R;
import sg.bigo.entframework.ui.adapter.RecyclerAdapter;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.widget.FriendSearchItem;

public class SearchAdapter extends RecyclerAdapter {
    private FriendSearchItem.FriendSearchItemClickListener itemClickListener;

    public SearchAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SearchViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_friend_search, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof SearchViewHolder) {
            ((SearchViewHolder) viewHolder).bind((FriendBean) getItem(i));
        }
    }

    public void setItemClickListener(FriendSearchItem.FriendSearchItemClickListener friendSearchItemClickListener) {
        this.itemClickListener = friendSearchItemClickListener;
    }

    private class SearchViewHolder extends RecyclerView.ViewHolder {
        private FriendSearchItem itemView;

        SearchViewHolder(View view) {
            super(view);
            this.itemView = (FriendSearchItem) view.findViewById(R.id.friendItem);
            // The listener is read only here, so setItemClickListener must run before the first
            // rows are created; holders made earlier keep whatever value the field held then.
            this.itemView.setOnItemClickListener(SearchAdapter.this.itemClickListener);
        }

        void bind(@Nullable FriendBean friendBean) {
            // A null item at this position leaves the recycled row showing the data it was last
            // given.
            if (friendBean != null) {
                this.itemView.setData(friendBean);
            }
        }
    }
}
