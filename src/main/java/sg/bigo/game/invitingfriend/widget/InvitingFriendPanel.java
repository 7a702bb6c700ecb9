/*
 * Panel showing one invited player with an avatar, a sex icon and a name, or a placeholder
 * inviting avatar while no player is bound. bindPlayerInfo stores the player and fills the views,
 * and setPreInvitingFriend clears both. A tap on the avatar reports whatever player is stored at
 * that moment to the registered OnHeadClickListener.
 */
package sg.bigo.game.invitingfriend.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.widget.TypeCompatTextView;

public class InvitingFriendPanel extends ConstraintLayout {
    private AvatarView avatarView;
    private TypeCompatTextView nameView;
    private ImageView sexView;

    private OnHeadClickListener clickHeadCallback;

    /**
     * Null until bindPlayerInfo receives a non-null info, and null again after
     * setPreInvitingFriend; avatar taps pass it on unchanged.
     */
    @Nullable private UserExtraInfo playerInfo;

    public InvitingFriendPanel(Context context) {
        this(context, null);
    }

    public InvitingFriendPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvitingFriendPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this panel itself, so the child views exist before the findViewById calls
        // below.
        inflate(context, R.layout.layout_inviting_friend, this);
        avatarView = findViewById(R.id.iv_avatar);
        sexView = findViewById(R.id.iv_sex);
        nameView = findViewById(R.id.tv_name);

        avatarView.setOnClickListener(v -> {
            onAvatarClick(v);
        });
    }

    public void setClickHeadCallback(OnHeadClickListener clickHeadCallback) {
        this.clickHeadCallback = clickHeadCallback;
    }

    /**
     * Clearing playerInfo makes later avatar taps report null, while the blank name and the hidden
     * sex icon remove every trace of the previous player.
     */
    public void setPreInvitingFriend() {
        playerInfo = null;
        avatarView.setDrawableResId(R.drawable.ic_inviting);
        sexView.setVisibility(View.GONE);
        nameView.setText("");
    }

    public void bindPlayerInfo(UserExtraInfo info) {
        // A null info is ignored, and the panel keeps showing whatever it showed before.
        if (info != null) {
            this.playerInfo = info;
            avatarView.setImageUrl(playerInfo.avatar);
            sexView.setVisibility(View.VISIBLE);

            // Only values 1 and 2 choose an icon; any other value keeps the image set earlier,
            // even though the view has just been made visible.
            if ((playerInfo.sex) == 1) {
                sexView.setImageResource(R.drawable.ic_sex_male);
            } else if ((playerInfo.sex) == 2) {
                sexView.setImageResource(R.drawable.ic_sex_female);
            }
            nameView.setText(Strings.stripEscapes(playerInfo.name));
        }
    }

    @Nullable
    public UserExtraInfo getPlayerInfo() {
        return playerInfo;
    }

    private void onAvatarClick(View view) {
        // Taps that come before any callback is set are dropped.
        if (clickHeadCallback != null) {
            clickHeadCallback.onHeadClick(playerInfo);
        }
    }

    /**
     * Receives null when the panel is in its placeholder state or has never been bound.
     */
    public interface OnHeadClickListener {
        void onHeadClick(@Nullable UserExtraInfo oppoPlayerInfo);
    }
}
