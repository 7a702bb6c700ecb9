/*
 * Shows the user's friend list with pull-to-refresh and load-more, a badge for pending friend
 * requests, and actions to invite a friend to a game or share the app. The FriendsViewModel's
 * LiveData supplies the lists, and the observer uses the refresh layout's state to decide whether
 * each list replaces or extends the adapter. Local bus events trigger a list refresh or a badge
 * update. The package-visible methods are entry points for the list, refresh and click helpers,
 * which are built with this activity.
 */
package sg.bigo.game.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entframework.linkd.LoginResultListener;
import sg.bigo.game.dialog.CommonOptionDialog;
import sg.bigo.game.friend.FriendRedCountManager;
import sg.bigo.game.friend.LayoutManager;
import sg.bigo.game.friend.adapter.InvitingFriendAdapter;
import sg.bigo.game.friend.model.FriendsViewModel;
import sg.bigo.game.friend.widget.FriendItem;
import sg.bigo.game.gameplayer.GameInfo;
import sg.bigo.game.invitingfriend.InvitingInfo;
import sg.bigo.game.navigation.AppNavigator;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.share.ShareLauncher;
import sg.bigo.game.stats.ClickStatReporter;
import sg.bigo.game.ui.CommonLayout;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.common.refresh.MaterialRefreshLayout;
import sg.bigo.game.utils.ShareUtils;
import sg.bigo.log.LevelLogFacade;

public class FriendListActivity extends AppBaseActivity {

    private static final String TAG = "FriendListActivity";
    protected static final int ITEM_INTERVAL = 10;
    TextView mTvRedTip;
    private TextView mTvEmptyTip;

    private FriendsViewModel mViewModel;
    private InvitingFriendAdapter mListAdapter;
    private CommonLayout mClHead;
    private MaterialRefreshLayout mRefreshLayout;

    /**
     * Both listeners are created when the activity object is constructed, and initView attaches
     * them to the views.
     */
    private FriendItem.FriendItemClickListener onFriendItemClickListener = new FriendListItemClickListener(this);
    private ButtonTouchListener onClickAnimation = new FriendListClickListener(this,true);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        busRegister();
        mViewModel = ViewModelProviders.of(this).get(FriendsViewModel.class);
        // initView must run before updateRedTip, startObserve and pullRefresh, which use the badge
        // view, refresh layout and adapter it assigns.
        initView();

        updateRedTip();

        startObserve();
        pullRefresh();
    }


    private void initView(){
        mClHead = findViewById(R.id.cl_head);
        mClHead.setBackCallback(this::onBackPressed);
        mClHead.setRightBtnClickCallback(() -> {
            ClickStatReporter.reportClick("0108003");
            AppNavigator.openAddFriend(FriendListActivity.this);
        });

        findViewById(R.id.cl_friend_request).setOnTouchListener(onClickAnimation);
        findViewById(R.id.cl_invite_more_friend).setOnTouchListener(onClickAnimation);

        mTvRedTip = findViewById(R.id.tv_friends_request_count);
        mTvEmptyTip = findViewById(R.id.tv_empty_tip);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout = findViewById(R.id.material_refresh_layout);

        recyclerView.addItemDecoration(new FriendListItemDecoration(FriendListActivity.this));
        recyclerView.setLayoutManager(new LayoutManager(FriendListActivity.this));

        mRefreshLayout.setRefreshListener(new FriendListRefreshCallback(FriendListActivity.this));

        mListAdapter = new InvitingFriendAdapter(FriendListActivity.this);
        mListAdapter.setItemClickListener(onFriendItemClickListener);//点击邀请
        recyclerView.setAdapter(mListAdapter);
    }

    /**
     * Option index 0, one versus one, builds GameInfo with true, and index 1 builds it with false.
     * The friend becomes the teammate with game source 1, and the invite is reported with the
     * resulting game type before the game player opens.
     */
    final void inviteGame(int uid) {
        CommonOptionDialog.builder()
                .setTitle(R.string.play_with_friends)
                .setOptions(new int[]{R.string.one_vs_one, R.string.two_vs_two})
                .setCallback(where -> {
                    InvitingInfo invitingInfo = new InvitingInfo();
                    invitingInfo.isWithFriend = true;
                    invitingInfo.teammateUid = uid;
                    invitingInfo.gameFrom = 1;

                    final GameInfo gameInfo = new GameInfo(where == 0);
                    ClickStatReporter.reportGameInvite(1, gameInfo.gameType);
                    AppNavigator.openGamePlayer(FriendListActivity.this, gameInfo, invitingInfo);
                })
                .show(getSupportFragmentManager(), "commonOptionDialog");
    }

    @Override
    public void onBusEvent(String action, @Nullable Bundle data) {
        super.onBusEvent(action, data);
        LevelLogFacade.debug(TAG, "(onBusEvent): " + action);
        // Actions other than the two registered ones are ignored.
        switch (action) {
            case "sg.bigo.chickfight.action.ACTION_REFRESH_FRIEND_LIST":
                pullRefresh();
                break;
            case "sg.bigo.chickfight.action.ACTION_REFRESH_FRIEND_RED":
                updateRedTip();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        busRegister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LevelLogFacade.debug(TAG, "(onDestroy): ");
        // Removes every bus registration of this activity so that no events reach it after
        // destruction.
        BusProvider.getLocalBus().unregister(this);
    }

    private void busRegister() {
        BusProvider.getLocalBus().register(this,
                "sg.bigo.chickfight.action.ACTION_REFRESH_FRIEND_LIST",
                "sg.bigo.chickfight.action.ACTION_REFRESH_FRIEND_RED");
    }


    /**
     * Only sets the refreshing state, which the observer relies on to treat the next delivered
     * list as a full replacement.
     */
    private void pullRefresh() {
        LevelLogFacade.debug(TAG, "(pullRefresh): ");
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    private void startObserve() {
        mViewModel.getInvitingFriends().observe(this, friendList -> {
            LevelLogFacade.info(TAG, "startObserve() called");
            // While refreshing, a delivered list replaces the adapter contents and null clears
            // them; while loading more, it is appended and null adds nothing; in neither state the
            // list is ignored.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);

                if (friendList != null) {
                    mListAdapter.setItems(friendList);
                } else {
                    mListAdapter.clear();
                }
            } else if (mRefreshLayout.isLoadingMore()) {
                mRefreshLayout.setLoadingMore(false);

                if (friendList != null) {
                    mListAdapter.addItems(friendList);
                }
            }

            // The empty hint is recomputed on every delivery, whatever the layout state.
            if (mListAdapter.getItemCount() == 0) {
                mTvEmptyTip.setVisibility(View.VISIBLE);
            } else {
                mTvEmptyTip.setVisibility(View.GONE);
            }
        });
    }

    final void onListRefresh() {
        LevelLogFacade.info(TAG, "onListRefresh() called");
        // Loads only over a live linkd connection. Otherwise it starts a connection attempt if the
        // device has network, shows the no-network toast and stops the spinner, so the user has to
        // refresh again once connected.
        if (LinkdHelper.isConnected()) {
            mViewModel.loadFriends();
        } else {
            if (NetworkUtils.isNetworkConnected()) {
                LinkdHelper.connect((LoginResultListener) null);
            }
            ToastUtils.showToast(ResourceUtils.getString(R.string.nonetwork));
            mRefreshLayout.setRefreshing(false);
        }
    }

    final void onListLoadMore() {
        LevelLogFacade.info(TAG, "onListLoadMore() called");
        // Mirrors onListRefresh but requests the next page through loadInvitingFriends and ends
        // the load-more state on failure.
        if (LinkdHelper.isConnected()) {
            mViewModel.loadInvitingFriends();
        } else {
            if (NetworkUtils.isNetworkConnected()) {
                LinkdHelper.connect((LoginResultListener) null);
            }
            ToastUtils.showToast(ResourceUtils.getString(R.string.nonetwork));
            mRefreshLayout.setLoadingMore(false);
        }
    }

    private void updateRedTip() {
        int friendCount = FriendRedCountManager.getInstance().getRedFriendCount();
        // A zero or negative count hides the badge.
        if (friendCount > 0) {
            mTvRedTip.setText(String.valueOf(friendCount));
            mTvRedTip.setVisibility(View.VISIBLE);
        } else {
            mTvRedTip.setVisibility(View.GONE);
        }
    }

    final void popupSysShareDialog() {
        // Opens the share flow with the text from ShareUtils.
        new ShareLauncher.Builder(this).setText(ShareUtils.getShareContent()).build().share();
    }

}
