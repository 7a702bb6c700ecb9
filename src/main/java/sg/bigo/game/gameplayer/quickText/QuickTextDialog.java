/*
 * Shows quick-text entries in a two-column grid in a bottom-anchored dialog and reports the tapped
 * entry to a listener. The owner sets the listener and the list through the setters. bindView
 * reads both once into a new adapter, so values set after the view is built do not reach the grid.
 * The dialog closes on back press or an outside touch and is 296 by 231 dp. applyDialogAnim
 * returns false, and onStart sets the window animation style instead.
 */
package sg.bigo.game.gameplayer.quickText;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chickfight.R;
import sg.bigo.common.CollectionUtils;
import sg.bigo.game.gameplayer.quickText.proto.QuickTextInfo;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.utils.DisplayUtils;

// 对话框界面，进行快捷发言UI显示
public class QuickTextDialog extends BaseDialog {

    /**
     * Holds the caller's list itself, not a copy, so the adapter shows that same list object.
     */
    private List<QuickTextInfo> mQuickTexts = new ArrayList<>();
    private QuickTextDialog.OnItemClickListener mOnItemClickListener;

    private View mRootView;
    private QuickTextDialog.QuickChatAdapter mQuickChatAdapter;


    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // Both the dialog and its window can be null, so each is checked before the animation is
        // set.
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.DialogWindowDownAnim);
            }
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWidth() {
        return DisplayUtils.dpToPx(getContext(), 296);
    }

    @Override
    protected int getHeight() {
        return DisplayUtils.dpToPx(getContext(), 231);
    }

    @Override
    protected boolean applyDialogAnim() {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_quick_text;
    }

    @Override
    public void bindView(@NonNull View dialogView) {
        RecyclerView chatsRv = dialogView.findViewById(R.id.rv_chats);
        chatsRv.addItemDecoration(new GridSpacingDecoration(this));
        // Two columns; GridSpacingDecoration depends on this when it treats odd positions as the
        // right column.
        chatsRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mQuickChatAdapter = new QuickTextDialog.QuickChatAdapter(getContext());
        // The listener and list are read once, here; later setter calls do not update this
        // adapter.
        mQuickChatAdapter.setItemClickListener(mOnItemClickListener);
        mQuickChatAdapter.setItems(mQuickTexts);
        chatsRv.setAdapter(mQuickChatAdapter);
    }

    @Override
    public void initPresenter() {}

    public void setOnItemClickListener(QuickTextDialog.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setData(List<QuickTextInfo> chats) {
        mQuickTexts = chats;
    }

    /**
     * Implemented by QuickTextComponent, which dismisses the dialog and sends the chosen text
     * type.
     */
    public interface OnItemClickListener {
        void onItemClick(QuickTextInfo info);
    }

    private static final class QuickChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private QuickTextDialog.OnItemClickListener itemClickListener;
        private Context context;
        private List<QuickTextInfo> items = new ArrayList<>();

        public QuickChatAdapter(@NonNull Context context) {
            this.context = context;
        }

        public void setItems(List<QuickTextInfo> chats) {
            items = chats;
            notifyDataSetChanged();
        }

        public void setItemClickListener(QuickTextDialog.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_quick_chat_item, viewGroup, false);
            return new QuickChatAdapter.QuickChatViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
            // A position outside the list leaves the row's previous text in place.
            if (i >= 0 && i < items.size()) {
                ((QuickChatAdapter.QuickChatViewHolder)vh).chatTextView.setText(items.get(i).quickText);
            }
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.isEmpty(items) ? 0 : items.size();
        }

        class QuickChatViewHolder extends RecyclerView.ViewHolder {

            private final TextView chatTextView;

            QuickChatViewHolder(View itemView) {
                super(itemView);
                chatTextView = itemView.findViewById(R.id.tv_chat);
                // The position is read at click time because a holder is reused for different
                // rows.
                itemView.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        int position = getAdapterPosition();
                        if (!CollectionUtils.isEmpty(items) && items.size() > position) {
                            itemClickListener.onItemClick(items.get(position));
                        }
                    }
                });
            }
        }
    }
}
