/*
 * A search-result row that shows a user's avatar, gender and name, plus either an add button or an
 * already-added label. setData fills the row from a FriendBean, and isFriend decides which of the
 * two shows. A tap on the add button goes through FriendSearchClickHandler to onAdd, and a tap on
 * the content view goes to onItemClick. Both pass the package-private friend field.
 */
package sg.bigo.game.friend.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.AvatarView;

public class FriendSearchItem extends ConstraintLayout {


    private AvatarView avatarView;
    private ImageView genderView;
    private TextView nameView;

    private TextView addView;
    private TextView addedView;
    /**
     * Package-private so that FriendSearchClickHandler can read it. It stays null until setData
     * gets a non-null bean.
     */
    @Nullable
    FriendBean friend;
    FriendSearchItemClickListener listener;

    private ButtonTouchListener touchListener = new FriendSearchClickHandler(this, true);

    public FriendSearchItem(Context context) {
        this(context, null);
    }

    public FriendSearchItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendSearchItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_friend_search_item, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentView, params);

        nameView = contentView.findViewById(R.id.tv_name);
        addView = contentView.findViewById(R.id.tv_add);
        addedView = contentView.findViewById(R.id.tv_added);
        avatarView = contentView.findViewById(R.id.iv_avatar);
        genderView = contentView.findViewById(R.id.iv_gender);

        //CHECKSTYLE:OFF
        contentView.setOnClickListener(this::onItemClick);
        // The row click listener is set on the inflated content view, and the add button uses the
        // touch listener, so add taps reach onAdd rather than onItemClick.
        addView.setOnTouchListener(touchListener);
        //CHECKSTYLE:ON

    }
    /**
     * Null data is ignored. As in FriendItem, the name and avatar change only when non-empty, and
     * the gender icon only for 1 or 2.
     */
    public void setData(@Nullable FriendBean data) {
        if (data == null) {
            return;
        }

        this.friend = data;

        String name = data.name;
        if (!TextUtils.isEmpty(name)) {
            // 由于部分name中有斜杠,需做处理
            nameView.setText(name.replace("\\", ""));
        }

        int gender = data.sex;
        if (gender == 1) {
            genderView.setImageResource(R.drawable.ic_sex_male_bg);
        } else if (gender == 2) {
            genderView.setImageResource(R.drawable.ic_sex_female_bg);
        }

        String friendAvatar = data.avatar;
        if (!TextUtils.isEmpty(friendAvatar)) {
            avatarView.setImageUrl(friendAvatar);
        }

        if (data.isFriend) {
            // INVISIBLE keeps the add button's space so the row layout does not shift, while the
            // added label is GONE in the other branch.
            addView.setVisibility(INVISIBLE);
            addedView.setVisibility(VISIBLE);
        } else {
            addView.setVisibility(VISIBLE);
            addedView.setVisibility(GONE);
        }

    }

    public void setOnItemClickListener(FriendSearchItemClickListener listener) {
        this.listener = listener;
    }

    private void onItemClick(View view) {
        if (listener != null) {
            listener.onItemClick(friend);
        }
    }

    public interface FriendSearchItemClickListener {
        void onItemClick(FriendBean friend);
        void onAdd(FriendBean friend);
    }
}
