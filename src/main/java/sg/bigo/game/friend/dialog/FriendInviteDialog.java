/*
 * Shows an incoming friend invite as a full-width strip at the top of the screen, built from an
 * OperateFriendBean passed through newInstance. onCreate unpacks the peer uid, name and
 * description. onViewCreated shows them and asks the ProfileViewModel for fresh user info to
 * update the name and avatar. Accept and ignore go through FriendInviteClickListener to
 * addBuddyOpDispose, which sends the choice via FriendInviteManageViewModel. On a non-null
 * response it dismisses the dialog and reacts to the result code. Back and outside touches do not
 * cancel it.
 */
package sg.bigo.game.friend.dialog;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ScreenUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.friend.FriendRedCountManager;
import sg.bigo.game.friend.bean.OperateFriendBean;
import sg.bigo.game.friend.model.FriendInviteManageViewModel;
import sg.bigo.game.profile.ProfileViewModel;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.lifecycle.LifecycleProtocolTaskObserver;
import sg.bigo.log.LevelLogFacade;

/**
 * description ：好友申请
 */
public class FriendInviteDialog extends BaseDialog {
    /**
     * Argument key for the OperateFriendBean read in onCreate.
     */
    public static final String KEY_OPERATE_FRIEND_BEAN = "key_operate_friend_bean";

    private static final String TAG = "FriendInviteDialog";

    AvatarView mIvAvatar;
    TextView mTvName;
    TextView mTvDes;

    String mDes;
    /**
     * Package-private: FriendInviteClickListener passes it to addBuddyOpDispose.
     */
    int mPeerUid;

    private String mName;

    private FriendInviteManageViewModel mFriendModel;
    private ProfileViewModel mProfileModel;

    public static FriendInviteDialog newInstance(OperateFriendBean data) {
        FriendInviteDialog fragment = new FriendInviteDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_OPERATE_FRIEND_BEAN, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        super.onCreate(savedInstanceState);

        // Both models are scoped to this dialog rather than the activity.
        mFriendModel = ViewModelProviders.of(this).get(FriendInviteManageViewModel.class);
        mProfileModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        Bundle bundle = getArguments();
        // Missing arguments or bean leave mPeerUid at 0 and the name and description null. The
        // views then keep their layout text, and the profile fetch is made for uid 0.
        if (bundle != null) {
            OperateFriendBean data = bundle.getParcelable(KEY_OPERATE_FRIEND_BEAN);
            if (data != null) {
                mPeerUid = data.uid;
                mDes = data.description;
                mName = data.name;
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new FullScreenDialog(getActivity(), R.style.FullScreenDialog);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_friend_invite;
    }

    @Override
    public void bindView(@NonNull View view) {
        mIvAvatar = view.findViewById(R.id.iv_avatar);
        mTvName = view.findViewById(R.id.tv_name);
        mTvDes = view.findViewById(R.id.tv_des);
        view.findViewById(R.id.tv_accept).setOnTouchListener(onButtonTouchListener);
        view.findViewById(R.id.tv_ignore).setOnTouchListener(onButtonTouchListener);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);
        // Neither back nor an outside touch closes it; closing goes through addBuddyOpDispose or
        // NetworkErrorDismissListener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The stored name and description are shown first; a successful fetch updates the name and avatar.
        if (!TextUtils.isEmpty(mName)) {
            mTvName.setText(mName);
        }
        if (!TextUtils.isEmpty(mDes)) {
            mTvDes.setText(mDes);
        }
        // Bound to this fragment's lifecycle through the observer; protocol errors and failures
        // are only logged, leaving the argument values shown.
        mProfileModel.fetchUserInfo(mPeerUid).continueWith(new LifecycleProtocolTaskObserver<UserExtraInfo>(this) {
            @Override
            public void onProtocolError(int res, @Nullable String resMsg) {
                LevelLogFacade.info(TAG, "fetchUserInfo " + res + ":" + resMsg);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LevelLogFacade.info(TAG, "fetchUserInfo failed: " + throwable);
            }

            @Override
            public void onSuccess(UserExtraInfo data) {
                String name = data.name;
                if (!TextUtils.isEmpty(name)) {
                    // The fetched name replaces only the label; mName, used in the accept toast,
                    // keeps the argument value.
                    mTvName.setText(name.replace("\\", ""));
                }
                String avatar = data.avatar;
                if (!TextUtils.isEmpty(avatar)) {
                    mIvAvatar.setImageUrl(avatar);
                }
            }
        });
    }


    // action: 1 accepts the invite, 2 ignores it
    final void addBuddyOpDispose(int peerUid, byte action) {
        // Each click starts a new request and observation, and a null result is ignored and leaves
        // the dialog open. Any non-null result dismisses the dialog before its code is examined,
        // so failures close it too.
        mFriendModel.manageInvite(peerUid, action).observe(this, buddyManageRes -> {
            if (buddyManageRes == null) {
                return;
            }
            dismiss();
            // On 200 the peer is removed from FriendRedCountManager for both actions. Accept also
            // shows a toast at the top and posts a local-bus friend-accept event carrying the peer
            // uid and a false self-request flag.
            if (buddyManageRes.resCode == 200) {

                FriendRedCountManager.getInstance().removeRedFriend(peerUid);

                if (action == 1) {
                    ToastUtils.showToastWithGravity(ResourceUtils.getFormattedString(R.string.str_friend_add_tip_suc_1, mName),
                            0, Gravity.TOP, 0, 0);
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_ID", peerUid);
                    bundle.putBoolean("KEY_IS_SELF_REQUEST", false);
                    BusProvider.getLocalBus().post("sg.bigo.chickfight.action.ACTION_FRIEND_ACCEPT", bundle);
                }

            } else if (buddyManageRes.resCode == 511) {
                // 511 and 512 toast their limit messages only when accepting; an ignore with
                // either code closes without a message.
                if (action == 1) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.str_friend_add_tip_buddy_limit_me));
                }
            } else if (buddyManageRes.resCode == 512) {
                if (action == 1) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.str_friend_add_tip_buddy_limit_other));
                }
            } else {
                // Any other code is only logged, after the dialog has already been dismissed.
                LevelLogFacade.info(TAG, buddyManageRes.resCode + ":" + buddyManageRes.resMsg);
            }
        });
    }


    @Override
    protected boolean applyDialogAnim() {
        return false;
    }


    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        // With TOP gravity and full width, this height makes the dialog a 77dp strip along the top
        // edge.
        return ScreenUtils.dpToPx(77f);
    }

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }


    @Override
    public void onDialogDismiss(DialogInterface dialog) {
        super.onDialogDismiss(dialog);
    }

    /**
     * One listener instance serves both accept and ignore; it is created with the dialog, with
     * sound on.
     */
    ButtonTouchListener onButtonTouchListener = new FriendInviteClickListener(this, true);
}
