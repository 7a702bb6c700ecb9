/*
 * Shows a friend's profile from a FriendBean passed in the launching intent: name, avatar, gender
 * icon, player ID and game achievements. onCreate reads the bean, subscribes this activity to the
 * local-bus friend-list refresh action and binds the views. Only when a bean is present does it
 * attach the friend-operation component, draw the values the intent carried and request fresh
 * data. The user-info reply overwrites the bean's fields and redraws through showUserInfo, while
 * match info goes straight to the achievement view. Tapping the ID label copies the numeric short
 * ID to the clipboard.
 */
package sg.bigo.game.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppState;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.component.OperateFriendComponent;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.widget.GameAchievementView;
import sg.bigo.game.profile.ProfileViewModel;
import sg.bigo.game.ui.CommonLayout;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.utils.lifecycle.LifecycleTaskObserver;
import sg.bigo.log.LevelLogFacade;

public class FriendProfileActivity extends AppBaseActivity {

    public static final String KEY_FRIEND_BEAN = "key_friend_bean";

    private static final String TAG = "FriendProfileActivity";

    /**
     * Read from the intent and left null if the extra is missing, in which case nothing is drawn
     * or loaded. The fetch callback mutates it in place, so later ID copies use the fetched short
     * ID.
     */
    FriendBean mFriendBean;

    private TextView mTvName;
    private AvatarView mIvAvatar;
    private GameAchievementView mGameAchievementView;
    private TextView mTvUid;
    private ImageView mIvGender;
    private ProfileViewModel mProfileModel;

    /**
     * Touch listener for the avatar, built with this activity and true; initView attaches it.
     */
    private ButtonTouchListener onListenerNoAnimation = new FriendProfileClickListener(this,
            true);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_profile);
        if (getIntent() != null) {
            mFriendBean = getIntent().getParcelableExtra(KEY_FRIEND_BEAN);
        }
        BusProvider.getLocalBus().subscribe(this, "sg.bigo.chickfight.action.ACTION_REFRESH_FRIEND_LIST");
        mProfileModel = ViewModelProviders.of(this)
                .get(ProfileViewModel.class);
        // initView must run before showUserInfo, which writes into the view fields it binds.
        initView();
        if (mFriendBean != null) {
            new OperateFriendComponent(this, mFriendBean).attach();
            // Draws the intent's values at once; loadProfile redraws them when the server reply
            // arrives.
            showUserInfo();
            loadProfile();
        }
    }

    public void initView() {
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvUid = (TextView) findViewById(R.id.tv_uid);
        mIvAvatar = (AvatarView) findViewById(R.id.iv_avatar);
        mGameAchievementView = findViewById(R.id.game_info);
        mIvAvatar.setOnTouchListener(onListenerNoAnimation);
        mTvUid.setOnClickListener(this::copyShortId);

        CommonLayout cl = (CommonLayout) findViewById(R.id.cl_head);
        cl.setBackCallback(this::onBackPressed);
    }

    private void copyShortId(View view) {
        if (mFriendBean == null){
            return;
        }
        // Only a positive short ID is copied; zero or a negative value shows no toast and leaves
        // the clipboard unchanged.
        if (mFriendBean.shortId > 0) {
            // 复制ID
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The clip has a null label and the decimal ID as text, e.g. 12345 becomes "12345".
            cmb.setPrimaryClip(ClipData.newPlainText(null, String.valueOf(mFriendBean.shortId)));
            ToastUtils.showToast(ResourceUtils.getString(R.string.str_id_replicated));
        }
    }

    private void loadProfile() {
        LevelLogFacade.info(TAG, "(loadProfile):friendBead is null: " + (mFriendBean == null));
        if (mFriendBean != null) {
            int uid = mFriendBean.uid;
            mProfileModel.fetchUserInfo(uid)
                    .continueWith(new LifecycleTaskObserver<UserExtraInfo>(this) {
                        @Override
                        public void onSuccess(UserExtraInfo data) {
                            // A null reply leaves the bean and the views as they were.
                            if (data != null) {
                                mFriendBean.sex = data.sex;
                                mFriendBean.name = data.name;
                                mFriendBean.avatar = data.avatar;
                                // The protocol's shortid goes into the bean's shortId, so both the
                                // ID label and the copy action use the fetched value.
                                mFriendBean.shortId = data.shortid;
                                showUserInfo();
                            }
                        }

                        @Override
                        public void onError(Throwable cause) {
                            // Failure is only logged; the screen keeps showing the intent's
                            // values.
                            LevelLogFacade.error(TAG, "getOtherUserInfo failed: " + cause.getMessage());
                        }
                    });

            mProfileModel.fetchMatchInfos(uid)
                    .observe(this, map -> mGameAchievementView.setAchievements(map));
        }
    }

    final void showUserInfo() {
        if (mFriendBean != null) {
            mIvAvatar.setImageUrl(mFriendBean.avatar);
            // Sex 1 selects the male icon and 2 the female; any other value leaves the gender
            // image as it was.
            if (mFriendBean.sex == 1) {
                mIvGender.setImageResource(R.drawable.ic_sex_male);
            } else if (mFriendBean.sex == 2) {
                mIvGender.setImageResource(R.drawable.ic_sex_female);
            }
            mTvName.setText(Strings.stripEscapes(mFriendBean.name));
            // Formats the short ID into the player-ID string; before the fetch completes this is
            // whatever the intent's bean carried.
            mTvUid.setText(AppState.getAppContext().getString(R.string.str_profile_player_id, mFriendBean.shortId));
        }
    }

}
