/*
 * RecyclerView adapter for a set of avatar URLs with at most one selected. setAvatars replaces the
 * adapter's own list and redraws. Each holder binds its URL and shows the selection mark when that
 * URL equals selectedUrl. Clicking a holder makes its URL the selection, redraws every row so the
 * old mark clears, then notifies the listener. Item views are square, a quarter of the screen
 * width on each side.
 */
package sg.bigo.game.settings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppState;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.game.utils.screen.DeviceUtils;

public class LocalAvatarAdapter extends RecyclerView.Adapter {

    @Nullable
    private OnAvatarSelectedListener listener;

    /**
     * Compared with equals in bind; null means no row is marked.
     */
    @Nullable
    private String selectedUrl;

    private final List<String> avatars = new ArrayList<>();

    /**
     * Holds the full screen width in pixels, not the item size.
     */
    private int avatarSize = 0;

    public interface OnAvatarSelectedListener {
        void onAvatarSelected(String avatarUrl);
    }

    public LocalAvatarAdapter(@Nullable String defaultSelectedUrl, @Nullable OnAvatarSelectedListener listener) {
        this.listener = listener;
        // The default URL argument is the initial selection.
        this.selectedUrl = defaultSelectedUrl;
        // Read once here, so items keep this size for the adapter's lifetime.
        avatarSize = DeviceUtils.getScreenWidth(AppState.getAppContext());
    }

    @NonNull
    public AvatarViewHolder createAvatarHolder(@NonNull ViewGroup parent, int viewType) {
        return new AvatarViewHolder(LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_profile_select_local_avatar_item, parent, false));
    }

    public void bindAvatar(@NonNull AvatarViewHolder holder, int position) {
        holder.bind(avatars.get(position));
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return createAvatarHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindAvatar((AvatarViewHolder) holder, position);
    }

    /**
     * The caller's elements are copied into the adapter's own list, so later changes to that list
     * don't reach the adapter. Passing null just empties it.
     */
    public void setAvatars(List<String> avatars) {
        this.avatars.clear();
        if (avatars != null) {
            this.avatars.addAll(avatars);
        }
        notifyDataSetChanged();
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AvatarView avatarView;
        private View selectedMark;

        private String avatarUrl;

        AvatarViewHolder(View itemView) {
            super(itemView);
            // For example, a 1080 px screen gives 270 x 270 px items.
            itemView.getLayoutParams().width = avatarSize / 4;
            itemView.getLayoutParams().height = avatarSize / 4;
            avatarView = itemView.findViewById(R.id.iv_avatar);
            selectedMark = itemView.findViewById(R.id.iv_selected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            selectedUrl = avatarUrl;
            // A full refresh is used because the previously selected position is not tracked, so
            // its mark can only be cleared by rebinding every row.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onAvatarSelected(selectedUrl);
            }
        }

        public void bind(String url) {
            avatarUrl = url;
            avatarView.setImageUrl(url);
            // A null URL is never marked, even when selectedUrl is also null.
            if (url != null && url.equals(selectedUrl)) {
                selectedMark.setVisibility(View.VISIBLE);
            } else {
                selectedMark.setVisibility(View.GONE);
            }
        }
    }
}
