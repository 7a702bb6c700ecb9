/*
 * A friend list row that shows a friend's avatar, gender, name and online state, plus an invite
 * button whose label and enabled state follow the friend's invite status. setData stores the bean
 * and then calls updateStatus, which resolves the name of the app the friend is in and chooses the
 * status text, its colour and whether the invite button shows. A tap on the row reports the bean
 * and position to the listener. A tap on the invite button goes through FriendItemClickHandler to
 * startGame, which either shows a toast or calls the listener's onStartGame.
 */
package sg.bigo.game.friend.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.game.collocation.appinfo.AppInfoConfig;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.bean.InvitingFriendBean;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.log.LevelLogFacade;

public class FriendItem extends ConstraintLayout {
    private AvatarView avatarView;
    private ImageView genderView;
    private TextView nameView;
    private TextView statusView;
    private TextView inviteView;
    /**
     * Stays null until setData gets a non-null bean; while it is null, updateStatus,
     * updateInviteButton and startGame return early, and a row tap sends null to the listener.
     * updateStatus also writes the resolved app name back into this bean.
     */
    @Nullable
    private InvitingFriendBean invitingFriend;

    /**
     * Set by the owner of the row and passed back unchanged in both listener callbacks; nothing
     * here checks its range.
     */
    private int position;
    private FriendItemClickListener listener;

    /**
     * Built during field initialisation, before the constructor body runs, with the flag that
     * disallows repeated clicks. initView attaches it only to the invite button.
     */
    private ButtonTouchListener touchListener = new FriendItemClickHandler(this, true);

    public FriendItem(Context context) {
        this(context, null);
    }

    public FriendItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children directly to the item, so
        // rootView is the item itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_friend_item, this);
        setBackgroundResource(R.drawable.bg_white_common);

        avatarView = rootView.findViewById(R.id.iv_avatar);
        genderView = rootView.findViewById(R.id.iv_gender);
        nameView = rootView.findViewById(R.id.tv_name);
        statusView = rootView.findViewById(R.id.tv_status);
        inviteView = rootView.findViewById(R.id.tv_invite);

        // The invite button gets the touch listener, so a tap on it reaches startGame through the
        // handler, while a tap elsewhere on the row reaches onItemClick.
        inviteView.setOnTouchListener(touchListener);
        //CHECKSTYLE:OFF
        setOnClickListener(this::onItemClick);
        //CHECKSTYLE:ON
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A null bean is ignored and the previous contents stay on screen. The name and avatar are set
     * only when non-empty, and the gender icon only for sex 1 or 2, so otherwise those views keep
     * their earlier state.
     */
    public void setData(@Nullable InvitingFriendBean friend) {
        if (friend == null) {
            return;
        }

        invitingFriend = friend;

        String friendName = friend.name;
        if (!TextUtils.isEmpty(friendName)) {
            // Removes every backslash, so a stored name a\b shows as ab.
            nameView.setText(friendName.replace("\\", ""));
        }
        int friendGender = friend.sex;
        if (friendGender == 1) {
            genderView.setImageResource(R.drawable.ic_sex_male_bg);
        } else if (friendGender == 2) {
            genderView.setImageResource(R.drawable.ic_sex_female_bg);
        }
        // updateStatus reads only the field, so it must run after the assignment above.
        updateStatus();

        String friendAvatar = friend.avatar;
        if (!TextUtils.isEmpty(friendAvatar)) {
            avatarView.setImageUrl(friendAvatar);
        }
    }

    private void onItemClick(View view) {
        if (listener != null) {
            listener.onItemClick(invitingFriend, position);
        }
    }

    /**
     * Works out the app name first and then sets the status text, its colour and the invite button
     * from the status code.
     */
    private void updateStatus() {
        if (invitingFriend == null) {
            return;
        }

        int appId = invitingFriend.appId;
        // An appId of 0 or the framework id counts as being in this app; those friends get the
        // plain online or playing text and, when online, the invite button.
        boolean isFriendInBrandApp =
                appId == 0 || appId == AppInfoConfig.frameworkId;

        // An app name already on the bean wins. Otherwise the name is looked up by appId, unless
        // the friend is in the framework app, and it stays null when the lookup finds nothing.
        String appName = null;
        if (!TextUtils.isEmpty(invitingFriend.appName)) {
            appName = invitingFriend.appName;
        } else if (appId != AppInfoConfig.frameworkId) {
            AppInfoConfig config = AppInfoConfig.getInstance();
            AppInfoConfig.AppInfo appInfo = config.getAppInfo(appId);
            if (appInfo != null) {
                appName = appInfo.name;
                // Caching the name in the bean lets later calls and startGame reuse it without
                // another lookup.
                invitingFriend.appName = appName;
            } else {
                // Only positive ids are logged, so an appId of 0 with no config entry fails
                // silently.
                if (appId > 0) {
                    LevelLogFacade.error("FriendItem", "(setStatus): " + appId);
                }
            }
        }

        switch (invitingFriend.status) {
            case 1001: // offline
                updateInviteButton();
                showStatus(ResourceUtils.getString(R.string.str_friend_offline),
                        R.color.color_offline);
                break;
            case 1002: // online
                if (isFriendInBrandApp) {
                    updateInviteButton();
                    showStatus(ResourceUtils.getString(R.string.str_friend_online),
                            R.color.color_online);
                } else {
                    // A friend who is online in another app cannot be invited from this row, so
                    // the button is hidden and the status names that app.
                    inviteView.setVisibility(GONE);
                    showStatus(buildOnlineText(appName), R.color.color_some_app_online);
                }

                break;
            case 1003: // playing
                inviteView.setVisibility(GONE);
                if (isFriendInBrandApp) {
                    String statusText =
                            ResourceUtils.getString(R.string.str_friend_playing);
                    showStatus(statusText, R.color.color_playing);
                } else {
                    showStatus(buildOnlineText(appName), R.color.color_some_app_online);
                }

                break;
            default:
                inviteView.setVisibility(GONE);
                // INVISIBLE keeps the status view's space in the layout, unlike GONE.
                statusView.setVisibility(INVISIBLE);
                break;
        }
    }


    /**
     * Makes the button visible and styles it from invitingStatus.
     */
    private void updateInviteButton() {
        if (invitingFriend == null) {
            return;
        }

        inviteView.setVisibility(VISIBLE);

        // 102 and 103 both disable the button on a transparent background and differ only in the
        // label. Any other value gives the enabled yellow start-game button.
        switch (invitingFriend.invitingStatus) {
            case 102: // invited
                inviteView.setEnabled(false);
                inviteView.setText(R.string.str_friend_invited);
                inviteView.setTextColor(ResourceUtils.getColor(R.color.color_invited));
                inviteView.setBackgroundResource(R.drawable.md_transparent);
                break;
            case 103: // rejected
                inviteView.setEnabled(false);
                inviteView.setText(R.string.str_friend_rejected);
                inviteView.setTextColor(ResourceUtils.getColor(R.color.color_invited));
                inviteView.setBackgroundResource(R.drawable.md_transparent);
                break;
            default:
                inviteView.setEnabled(true);
                inviteView.setText(R.string.str_friend_start_game);
                inviteView.setTextColor(ResourceUtils.getColor(R.color.white));
                inviteView.setBackgroundResource(R.drawable.bg_btn_yellow_5);
                break;
        }
    }

    /**
     * resourceId is a colour resource id that ResourceUtils turns into a colour, not a colour
     * value.
     */
    private void showStatus(String statusText, int resourceId) {
        statusView.setVisibility(VISIBLE);
        statusView.setTextColor(ResourceUtils.getColor(resourceId));
        statusView.setText(statusText);
    }

    public void setOnFriendItemClickListener(FriendItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Start game with friend.
     */
    final void startGame() {
        if (invitingFriend == null) {
            return;
        }

        // A non-empty toast text stops the start; the listener is called only when this stays
        // empty.
        String toastText = null;
        int appId = invitingFriend.appId;
        // This is the name cached by updateStatus, so it is empty when the name was never
        // resolved.
        String appName = invitingFriend.appName;
        boolean isFriendInBrandApp =
                appId == 0 || appId == AppInfoConfig.frameworkId;

        switch (invitingFriend.status) {
            case 1002: // online
                int invitingStatus = invitingFriend.invitingStatus;
                // An already-invited friend returns without a toast or a callback. A rejected one
                // (103) falls through and can be started again.
                if (invitingStatus == 102) {
                    return;
                }

                // Online in another app, for example appId 5 with appName set, gives the
                // online-in-app toast instead of a start.
                if (!isFriendInBrandApp) {
                    toastText = buildOnlineText(appName);
                }
                break;
            // Playing always produces a toast, so onStartGame is never called in this state.
            case 1003: { // playing
                if (TextUtils.isEmpty(appName)) {
                    toastText = ResourceUtils.getString(R.string.str_friend_playing);
                } else {
                    toastText = ResourceUtils.getFormattedString(
                            R.string.str_friend_some_app_playing, appName);
                }
                break;
            }
            default:
                break;
        }

        // Offline and unknown statuses, and online friends in this app, end here with an empty
        // toast. For example, status 1002, appId 0 and invitingStatus 0 call onStartGame.
        if (!TextUtils.isEmpty(toastText)) {
            ToastUtils.showToast(toastText);
        } else if (listener != null) {
            listener.onStartGame(invitingFriend, position);
        }
    }

    /**
     * Uses the generic other-app text when no name is known, and otherwise formats the name into
     * the string.
     */
    private String buildOnlineText(String appName) {
        String toastText;
        if (TextUtils.isEmpty(appName)) {
            toastText = ResourceUtils.getString(R.string.str_friend_other_app_online);
        } else {
            toastText = ResourceUtils.getFormattedString(
                    R.string.str_friend_some_app_online, appName);
        }
        return toastText;
    }

    /**
     * The InvitingFriendBean held by the row is passed where a FriendBean is expected.
     */
    public interface FriendItemClickListener {
        void onItemClick(FriendBean friend, int position);

        void onStartGame(FriendBean friend, int position);
    }
}
