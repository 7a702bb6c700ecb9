/*
 * Shows the profile card of the player whose uid is passed to newInstance: avatar, gender, name,
 * short id, game achievements, and an add button when the player is not yet a friend. bindView
 * calls preloadPlayInfo, which fills the shared FriendBean from ProfileViewModel and observes
 * match records and friend status. PlayerInfoClickListener reads that bean, mIsFriend and
 * addingFriendTime to send friend requests. A local-bus friend-accept event for the same uid
 * switches the card to friend status. The subscription taken in onCreate is dropped in onDismiss.
 */
package sg.bigo.game.gameplayer.views;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppState;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entcommon.eventbus.EventBus;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.model.OperateFriendModel;
import sg.bigo.game.friend.widget.GameAchievementView;
import sg.bigo.game.profile.ProfileViewModel;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.DisplayUtils;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.utils.lifecycle.LifecycleTaskObserver;
import sg.bigo.log.LevelLogFacade;

public class PlayerInfoDialog extends BaseDialog implements EventBus.Subscriber {

    /**
     * Bundle key under which newInstance stores the uid that preloadPlayInfo reads back.
     */
    private static final String KEY_UID = "key_uid";
    private static final String TAG     = "PlayerInfoDialog";
    /**
     * Created on the first preload and shared with PlayerInfoClickListener. Its uid is set at
     * once, but the other fields stay as FriendBean leaves them until user info arrives.
     */
    FriendBean mFriendBean;

    private AvatarView mIvAvatar;
    private ImageView  mIvGender;
    private TextView   mTvName;
    private TextView   mTvUid;
    private TextView   mTvAddOrDeleteFriend;
    private GameAchievementView mGameAchievementView;

    private ProfileViewModel    mModel;
    OperateFriendModel mOperateModel;

    /**
     * Last status passed to setFriendStatus; the click listener branches on it.
     */
    boolean mIsFriend;

    /**
     * Time in milliseconds of the last accepted add-friend tap. Starting at 0 lets the first tap
     * through.
     */
    volatile long addingFriendTime = 0;

    public static PlayerInfoDialog newInstance(int uid) {
        PlayerInfoDialog dialog = new PlayerInfoDialog();
        final Bundle     bundle = new Bundle();
        bundle.putInt(KEY_UID, uid);
        dialog.setArguments(bundle);
        return dialog;
    }

    private ButtonTouchListener onListenerNoAnimation = new PlayerInfoClickListener(this, true);

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_player_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        super.onCreate(savedInstanceState);
        // Friend-accept events reach onBusEvent from here until onDismiss unsubscribes.
        BusProvider.getLocalBus().subscribe(this, "sg.bigo.chickfight.action.ACTION_FRIEND_ACCEPT");
        // Both view models must exist before bindView calls preloadPlayInfo, which uses them.
        mModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        mOperateModel = ViewModelProviders.of(this).get(OperateFriendModel.class);
    }

    @Override
    public void bindView(@NonNull View view) {
        mIvGender = view.findViewById(R.id.iv_gender);
        mTvName = view.findViewById(R.id.tv_name);
        mTvUid = view.findViewById(R.id.tv_uid);
        mIvAvatar = view.findViewById(R.id.iv_avatar);

        mGameAchievementView = view.findViewById(R.id.game_info);
        mTvAddOrDeleteFriend = view.findViewById(R.id.tv_add_or_delete);

        // Tapping the id line copies the short id to the clipboard.
        mTvUid.setOnClickListener(v -> {
            onClickCallback(v);
        });
        mTvAddOrDeleteFriend.setOnTouchListener(onListenerNoAnimation);

        // Hidden until the friend-status observer reports a non-friend.
        mTvAddOrDeleteFriend.setVisibility(View.GONE);
        preloadPlayInfo(getArguments());
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getWidth() {
        return DisplayUtils.dpToPx(this.getActivity(), 321.0f);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void onClickCallback(View mTvUid) {
        // Nothing is copied until user info has set a positive short id.
        if (mFriendBean != null && mFriendBean.shortId > 0) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, String.valueOf(mFriendBean.shortId));
            // Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip);
            ToastUtils.showToast(ResourceUtils.getString(R.string.str_id_replicated));
        }
    }

    /**
     * Does nothing without arguments. Otherwise it stores the uid and starts three loads: user
     * info, match records and friend status. Each load updates its views when its result arrives.
     */
    private void preloadPlayInfo(Bundle arguments) {
        if (arguments != null) {
            int uid = arguments.getInt(KEY_UID);
            if (mFriendBean == null) {
                mFriendBean = new FriendBean();
            }
            mFriendBean.uid = uid;
            // A null result leaves the card unchanged, and an error is only logged.
            mModel.fetchUserInfo(uid).continueWith(new LifecycleTaskObserver<UserExtraInfo>(this) {
                @Override
                public void onSuccess(UserExtraInfo o) {
                    if (o != null) {
                        mFriendBean.sex = o.sex;
                        mFriendBean.name = o.name;
                        mFriendBean.avatar = o.avatar;
                        mFriendBean.shortId = o.shortid;
                        loadUserInfo();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LevelLogFacade.error(TAG, "getOtherUserInfo failed: " + e.getMessage());
                }
            });

            mModel.fetchMatchInfos(uid).observe(this, map -> {
                mGameAchievementView.setAchievements(map);
            });

            // Each emitted status goes through setFriendStatus, which shows or hides the add
            // button.
            mOperateModel.isFriend(uid).observe(this, isFriend -> setFriendStatus(isFriend));
        }
    }

    /**
     * Called only after the bean has been filled, so the early return is reached only if the bean
     * is missing.
     */
    final void loadUserInfo() {
        if (mFriendBean == null) {
            return;
        }
        mIvAvatar.setImageUrl(mFriendBean.avatar);
        // Sex 1 picks the male icon and 2 the female icon; any other value leaves the gender image
        // as it was.
        if (mFriendBean.sex == 1) {
            mIvGender.setImageResource(R.drawable.ic_sex_male);
        } else if (mFriendBean.sex == 2) {
            mIvGender.setImageResource(R.drawable.ic_sex_female);
        }

        mTvName.setText(Strings.stripEscapes(mFriendBean.name));
        mTvUid.setText(AppState.getAppContext().getString(R.string.str_profile_player_id,  mFriendBean.shortId));
    }

    /**
     * For example, false shows the button with the add label and true hides it. The click listener
     * also calls this with true to hide it again.
     */
    final void setFriendStatus(boolean isFriend) {
        mIsFriend = isFriend;
        if (!mIsFriend) {
            mTvAddOrDeleteFriend.setVisibility(View.VISIBLE);
            mTvAddOrDeleteFriend.setText(R.string.add);
        } else { //如果已经是好友的情况
            mTvAddOrDeleteFriend.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removing the bus subscription here pairs with the subscribe in onCreate.
        BusProvider.getLocalBus().unsubscribe(this);
        super.onDismiss(dialog);
    }

    @Override
    public void onBusEvent(String event, @Nullable Bundle arg) {
        switch (event) {
            case "sg.bigo.chickfight.action.ACTION_FRIEND_ACCEPT": {
                // Events without a bundle, or for another uid, are ignored; the uid is read under
                // KEY_ID.
                if (null != arg) {
                    int id = arg.getInt("KEY_ID");
                    if (null != mFriendBean && mFriendBean.uid == id) {
                        setFriendStatus(true);
                    }
                }
            }
            break;
            default:
                break;
        }
    }
}
