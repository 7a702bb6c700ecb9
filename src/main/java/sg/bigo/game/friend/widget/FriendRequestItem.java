/*
 * A row for an incoming friend request that shows the sender's avatar, gender, name and message,
 * with accept and ignore buttons. setData fills the views from an AddBuddyOpInfo, and its status
 * decides whether the buttons or a result label show. The request and listener fields are
 * package-private so that FriendRequestClickHandler can send button taps to onAccept or onIgnore.
 * A tap on the row itself goes to onItemClick.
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
import sg.bigo.common.NumberParser;
import sg.bigo.game.friend.protocol.AddBuddyOpInfo;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.AvatarView;

public class FriendRequestItem extends ConstraintLayout {
    private AvatarView avatarView;
    private ImageView genderView;
    private TextView nameView;
    private TextView inviteDescView;
    private TextView acceptView;
    private TextView ignoreView;
    private TextView resultView;

    /**
     * Null until setData gets a non-null request; a row tap or button tap before that passes null
     * to the listener.
     */
    @Nullable AddBuddyOpInfo request;
    FriendRequestItemClickListener listener;

    private ButtonTouchListener touchListener = new FriendRequestClickHandler(this, true);

    public FriendRequestItem(Context context) {
        this(context, null);
    }

    public FriendRequestItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendRequestItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context)
               .inflate(R.layout.layout_friend_request_item, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentView, params);

        avatarView = contentView.findViewById(R.id.iv_avatar);
        genderView = contentView.findViewById(R.id.iv_gender);
        nameView = contentView.findViewById(R.id.tv_name);
        inviteDescView = contentView.findViewById(R.id.tv_invite_desc);
        acceptView = contentView.findViewById(R.id.tv_accept);
        ignoreView = contentView.findViewById(R.id.tv_ignore);
        resultView = contentView.findViewById(R.id.tv_operation_result);

        acceptView.setOnTouchListener(touchListener);
        ignoreView.setOnTouchListener(touchListener);
        //CHECKSTYLE:OFF
        setOnClickListener(this::onItemClick);
        //CHECKSTYLE:ON
    }

    public void setOnFriendRequestItemClickListener(FriendRequestItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null request is ignored and the old contents remain.
     */
    public void setData(AddBuddyOpInfo request) {
        if (request == null) {
            return;
        }

        this.request = request;
        // The avatar and sex come from the extraInfo map under the keys avatar and sex; the gender
        // icon changes only for the values 1 or 2.
        avatarView.setImageUrl(request.extraInfo.get("avatar"));
        int gender = NumberParser.parseInt(request.extraInfo.get("sex"));
        if (gender == 1) {
            genderView.setImageResource(R.drawable.ic_sex_male_bg);
        } else if (gender == 2) {
            genderView.setImageResource(R.drawable.ic_sex_female_bg);
        }

        // Backslashes are removed, and an empty name or message clears the text, unlike
        // FriendItem, which keeps the old name.
        nameView.setText(!TextUtils.isEmpty(request.peerName)
                ? request.peerName.replace("\\", "") : "");
        inviteDescView.setText(!TextUtils.isEmpty(request.leftMsg)
                ? request.leftMsg.replace("\\", "") : "");

        // Status 1 shows the accepted label, and 2 or 3 show the ignored label. Any other status
        // shows the accept and ignore buttons instead.
        if (request.status == 1) {
            setTextVisible(false);
            resultView.setText(R.string.str_friends_invite_accepted);
        } else if (request.status == 2
                || request.status == 3) {
            setTextVisible(false);
            resultView.setText(R.string.str_friends_invite_ignored);
        } else {
            setTextVisible(true);
        }


    }

    /**
     * isShow true shows the two buttons and hides the result label; false does the reverse.
     */
    private void setTextVisible(boolean isShow) {
        resultView.setVisibility(isShow ? GONE : VISIBLE);

        acceptView.setVisibility(isShow ? VISIBLE : GONE);
        ignoreView.setVisibility(isShow ? VISIBLE : GONE);
    }

    private void onItemClick(View view) {
        if (listener != null) {
            listener.onItemClick(request);
        }
    }


    public interface FriendRequestItemClickListener {
        void onItemClick(AddBuddyOpInfo request);

        void onIgnore(AddBuddyOpInfo request);

        void onAccept(AddBuddyOpInfo request);
    }
}
