/*
 * Custom ConstraintLayout that shows one player's end-of-game card with an avatar, name, gender
 * icon, winner decorations, a speaking indicator and an add-friend button. setFriend binds the
 * player, and updateUserInfo later fills in the name, avatar and gender only if its uid matches
 * that player. setPlayerResultState selects the decorations from a numeric state. An avatar tap
 * calls ClickCallback.clickHead with the bound friend. The add-friend button is handled by
 * ResultPanelClickListener, which can reach the package-visible friend and clickCallback fields.
 */
package sg.bigo.game.gameplayer.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.format.Strings;

public class GamePlayerResultPanel extends ConstraintLayout {

    /**
     * Background behind the avatar, given the win or lose drawable by setPlayerResultState.
     */
    private ImageView avatarBgView;

    private ImageView winnerBgView;

    private ImageView winnerCrownView;

    private AvatarView avatarView;

    private ImageView speakingView;

    private ImageView addFriendView;

    private ImageView genderView;

    private TextView nameView;

    public interface ClickCallback {
        void clickHead(@NonNull FriendBean friend);
        void clickAddFriend(@NonNull FriendBean friend);
    }

    /**
     * Shared with same-package listeners; updateUserInfo writes fresh details into it, so
     * callbacks receive the updated values.
     */
    FriendBean friend;

    ClickCallback clickCallback;

    private ButtonTouchListener buttonTouchListener = new ResultPanelClickListener(this, true);

    public GamePlayerResultPanel(Context context) {
        // Both shorter constructors delegate to the three-argument one, so initView runs exactly
        // once whichever one the inflater calls.
        this(context,null);
    }

    public GamePlayerResultPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamePlayerResultPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this panel as the parent attaches the layout's children directly to it,
        // so view is this panel.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_game_player_result_panel, this);
        avatarBgView = view.findViewById(R.id.iv_user_avatar_bg);
        winnerBgView = view.findViewById(R.id.iv_winner_bg);
        winnerCrownView = view.findViewById(R.id.iv_winner_crown);
        avatarView = view.findViewById(R.id.iv_user_avatar);
        speakingView = view.findViewById(R.id.iv_speaking);
        addFriendView = view.findViewById(R.id.iv_add_friend);
        genderView = view.findViewById(R.id.iv_user_gender);
        nameView = view.findViewById(R.id.tv_user_name);

        avatarView.setOnClickListener(this::onAvatarClick);
        addFriendView.setOnTouchListener(buttonTouchListener);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Example: state 1 shows the winner background and crown and makes the avatar background
     * INVISIBLE, which keeps its space in the layout. States 2 and 3 hide the winner views with
     * GONE and show the avatar background with the win or lose drawable. Any other value, such as
     * 0, hides all decorations.
     */
    public void setPlayerResultState(int state) {
        switch (state) {
            case 1: {
                winnerBgView.setVisibility(View.VISIBLE);
                winnerCrownView.setVisibility(View.VISIBLE);
                avatarBgView.setVisibility(View.INVISIBLE);
                break;
            }
            case 2:{
                winnerBgView.setVisibility(View.GONE);
                winnerCrownView.setVisibility(View.GONE);
                avatarBgView.setVisibility(View.VISIBLE);
                avatarBgView.setBackgroundResource(R.drawable.bg_avatar_win);
                break;
            }
            case 3: {
                winnerBgView.setVisibility(View.GONE);
                winnerCrownView.setVisibility(View.GONE);
                avatarBgView.setVisibility(View.VISIBLE);
                avatarBgView.setBackgroundResource(R.drawable.bg_avatar_lose);
                break;
            }
            default:
                winnerBgView.setVisibility(View.GONE);
                winnerCrownView.setVisibility(View.GONE);
                avatarBgView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Only stores the reference and refreshes no views; the name, avatar and gender appear only
     * once updateUserInfo runs with the same uid.
     */
    public void setFriend(FriendBean friend) {
        this.friend = friend;
    }

    public void updateUserInfo(UserExtraInfo e) {
        // Info for another player is ignored, for example friend.uid 1001 and e.uid 1002 returns
        // at once without touching any view.
        if (e == null || friend == null || friend.uid != e.uid) {
            return;
        }
        friend.sex = e.sex;
        friend.name = e.name;
        friend.avatar = e.avatar;
        friend.shortId = e.shortid;

        // The displayed name goes through Strings.stripEscapes, while friend.name keeps the value
        // exactly as received.
        nameView.setText(Strings.stripEscapes(e.name));
        avatarView.setImageUrl(e.avatar);
        // Only 1 and 2 change the icon; any other sex value leaves the previous gender icon in
        // place.
        if (e.sex == 1) {
            genderView.setImageResource(R.drawable.ic_sex_male);
        } else if (e.sex == 2) {
            genderView.setImageResource(R.drawable.ic_sex_female);
        }
    }

    public void setFriendStatus(boolean isFriend) {
        // Existing friends get no add-friend button, and GONE frees its space in the layout.
        addFriendView.setVisibility(isFriend ? GONE : VISIBLE);
    }

    public int getBindUid() {
        // Returns 0 when no friend is bound, so callers must not treat 0 as a real uid.
        return friend == null ? 0 : friend.uid;
    }

    public void setSpeakingVisible(boolean visible) {
        speakingView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Does nothing until both a callback and a friend have been set.
     */
    private void onAvatarClick(View view) {
        if (clickCallback != null && friend != null) {
            clickCallback.clickHead(friend);
        }
    }
}
