/*
 * Dialog that lists friends to invite into a game room, shows how many invites are used, and
 * reports each invite result as a toast. newInstance stores the invite info and game type in the
 * arguments. Callers should pass the inviting and rejected uid sets through
 * initInvitingFriendStatus before the view is bound, because bindView hands those references to
 * the adapter and the subtitle reads them. bindView wires the list, the cancel button and a
 * RefreshListener that routes the layout's refresh and load-more callbacks to onListRefresh and
 * onListLoadMore. It then starts observing the friend list and switches the layout into refreshing
 * mode. FriendItemListener sends invites through LivingRoomViewModel, and the observer set up in
 * initViewModel turns each response into one toast.
 */
package sg.bigo.game.invitingfriend.dialog;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Set;

import sg.bigo.chickfight.R;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.entcommon.utils.ui.StatusBarHelper;
import sg.bigo.entframework.linkd.LoginResultListener;
import sg.bigo.game.collocation.appinfo.AppInfoConfig;
import sg.bigo.game.friend.LayoutManager;
import sg.bigo.game.friend.adapter.InvitingFriendAdapter;
import sg.bigo.game.friend.model.FriendsViewModel;
import sg.bigo.game.friend.widget.FriendItem;
import sg.bigo.game.invitingfriend.InvitingInfo;
import sg.bigo.game.invitingfriend.model.LivingRoomViewModel;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.common.refresh.MaterialRefreshLayout;
import sg.bigo.game.utils.DisplayUtils;
import sg.bigo.game.utils.InviteCountUtils;
import sg.bigo.log.LevelLogFacade;

public class SelectFriendForInvitingDialog extends BaseDialog {

    /**
     * Gap in dp that InviteItemDecoration adds above each list item except the first.
     */
    protected static final int ITEM_INTERVAL = 5;
    private final static String TAG = "SelectFriendForInvitingDialog";

    private static final String KEY_INVITE_INFO = "key_invite_info";
    private static final String KEY_GAME_TYPE = "key_game_type";

    private MaterialRefreshLayout mRefreshLayout;
    private InvitingFriendAdapter mListAdapter;

    private TextView mTvSubTitle;
    private TextView mTvEmptyTip;

    private FriendsViewModel mViewModel;
    LivingRoomViewModel mLivingRoomViewModel;
    /**
     * The caller's own sets, stored as given and read by the subtitle count and
     * FriendItemListener. After changing them, callers should call updateInvitingFriendStatus so
     * the display follows.
     */
    Set<Integer> mFriendInvitingList;
    Set<Integer> mFriendRejectedList;
    /**
     * Filled from the arguments in parsePlayerData. FriendItemListener needs the invite id and the
     * game type to send an invite.
     */
    InvitingInfo mInvitingInfo;
    int mGameType;

    public static SelectFriendForInvitingDialog newInstance(int gameType, InvitingInfo inviteId) {
        SelectFriendForInvitingDialog fragment = new SelectFriendForInvitingDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_INVITE_INFO, inviteId);
        args.putInt(KEY_GAME_TYPE, gameType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_select_friend;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Applies to the host activity's window, so getActivity() must be non-null, which holds
        // once the fragment is attached.
        StatusBarHelper.makeTranslucent(getActivity().getWindow());
        // Both view models are scoped to this dialog fragment, so they end with it and are not
        // shared with the activity.
        mViewModel = ViewModelProviders.of(this).get(FriendsViewModel.class);
        mLivingRoomViewModel = ViewModelProviders.of(this).get(LivingRoomViewModel.class);
    }

    @Override
    public void bindView(@NonNull View view) {
        mTvSubTitle = view.findViewById(R.id.tv_sub_title);
        mTvEmptyTip = view.findViewById(R.id.tv_empty_tip);
        mRefreshLayout = view.findViewById(R.id.material_refresh_layout);
        view.findViewById(R.id.iv_cancel).setOnTouchListener(clickBtnListener);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new InviteItemDecoration(this));
        recyclerView.setLayoutManager(new LayoutManager(getContext()));
        mRefreshLayout.setRefreshListener(new RefreshListener(this));
        mListAdapter = new InvitingFriendAdapter(getContext());
        // The adapter receives the set references held at this moment, so initInvitingFriendStatus
        // must already have run for it to see the caller's sets.
        mListAdapter.updateStatusSets(mFriendInvitingList, mFriendRejectedList);
        mListAdapter.setItemClickListener(onFriendItemClickListener);
        parsePlayerData(getArguments());

        recyclerView.setAdapter(mListAdapter);
        startObserve();
        // Puts the layout into refreshing mode, so the observer treats the next list emission as a
        // full replacement.
        pullRefresh();
        updateSubTitle();
    }

    private void parsePlayerData(Bundle args) {
        if (args == null) {
            LevelLogFacade.debug(TAG, "parsePlayerData, arg is null ");
            return;
        }
        mInvitingInfo = args.getParcelable(KEY_INVITE_INFO);
        mGameType = args.getInt(KEY_GAME_TYPE);
    }

    public void initInvitingFriendStatus(@NonNull Set<Integer> friendInvitingList, @NonNull Set<Integer> friendRejectedList) {
        mFriendInvitingList = friendInvitingList;
        mFriendRejectedList = friendRejectedList;
    }

    /**
     * Call after changing the shared sets. It re-renders the subtitle count and asks the adapter
     * to refresh each row's invite state.
     */
    public void updateInvitingFriendStatus() {
        updateSubTitle();
        mListAdapter.refreshInvitingStatus();
    }

    @Override
    public void initPresenter() {
        initViewModel();
    }

    private void initViewModel() {
        // The room view model needs the invite info before any invite result arrives or any invite
        // is sent.
        mLivingRoomViewModel.setInvitingInfo(mInvitingInfo);
        mLivingRoomViewModel.getInviteResult2().observe(this, result -> {
            LevelLogFacade.info(TAG, "(initViewModel): " + result);
            if (result == null) {
                return;
            }

            // Any code other than 200 counts as a failure, whatever the per-user states are.
            if (result.resCode != 200) {
                ToastUtils.showToast(getString(R.string.str_game_invite_fail));
                LevelLogFacade.error(TAG, "(initViewModel): resCode error: " + result.resCode);
                return;
            }
            HashMap<Integer, Integer> userStateMap = result.userStateMap;
            // An empty state map means no invitee was blocked, so the invited toast shows.
            if (userStateMap.size() == 0) {
                ToastUtils.showToast(getString(R.string.str_game_invited));
            } else {
                // Only one toast shows, chosen by priority: not friend (3), then playing another
                // game (1), then low client version (2). For example, a map {10:1, 11:3} shows the
                // not-friend toast. A map holding only other values shows the generic failure
                // toast.
                if (userStateMap.containsValue(3)) {
                    ToastUtils.showToast(getString(R.string.str_game_invite_not_friend));
                } else if (userStateMap.containsValue(1)) {
                    ToastUtils.showToast(getString(R.string.str_game_invite_playing));
                } else if (userStateMap.containsValue(2)) {
                    ToastUtils.showToast(getString(R.string.str_game_invite_low_version));
                } else {
                    ToastUtils.showToast(getString(R.string.str_game_invite_fail));
                }
            }
        });
    }

    private ButtonTouchListener clickBtnListener = new CancelButtonListener(this, true);

    private void pullRefresh() {
        LevelLogFacade.debug(TAG,"(pullRefresh): ");
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    private void startObserve() {
        mViewModel.getInvitingFriends().observe(this, list -> {
            LevelLogFacade.info(TAG, "startObserve() called");
            // The layout's mode decides what an emission means. While refreshing, the list
            // replaces the items and null clears them. While loading more, the list is appended
            // and null adds nothing. Otherwise the list is ignored.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
                if (list != null) {
                    mListAdapter.setItems(list);
                } else {
                    mListAdapter.clear();
                }
            } else if (mRefreshLayout.isLoadingMore()) {
                mRefreshLayout.setLoadingMore(false);
                if (list != null) {
                    mListAdapter.addItems(list);
                }
            }
            // The empty tip follows the adapter's item count after every emission, including
            // ignored ones.
            if (mListAdapter.getItemCount() == 0) {
                mTvEmptyTip.setVisibility(View.VISIBLE);
            } else {
                mTvEmptyTip.setVisibility(View.GONE);
            }
        });
    }

    final void onListRefresh() {
        LevelLogFacade.info(TAG, "onListRefresh() called");
        // Data is requested only over a live linkd connection. Otherwise a reconnect is started if
        // the device has network, a no-network toast shows in both offline cases, and the spinner
        // stops, so a later emission is not taken as a refresh.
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
        if (LinkdHelper.isConnected()) {
            // Load-more asks for loadInvitingFriends, while a refresh asks for loadFriends.
            mViewModel.loadInvitingFriends();
        } else {
            if (NetworkUtils.isNetworkConnected()) {
                LinkdHelper.connect((LoginResultListener) null);
            }
            ToastUtils.showToast(ResourceUtils.getString(R.string.nonetwork));
            // Leaves load-more mode, so a later emission is not appended to the list.
            mRefreshLayout.setLoadingMore(false);
        }
    }

    private void updateSubTitle() {
        // Shows the count InviteCountUtils derives from the two sets against the value returned by
        // AppInfoConfig.getAppId(), the same limit FriendItemListener checks before sending. Both
        // sets must be set by now.
        mTvSubTitle.setText(getString(R.string.str_invite_count_of_max,
                InviteCountUtils.getInviteCount(mFriendInvitingList, mFriendRejectedList),
                AppInfoConfig.getInstance().getAppId()));
    }

    @Override
    protected float getDimAmount() {
        // Dims the screen behind the dialog by 70 percent.
        return 0.7f;
    }

    @Override
    protected int getWidth() {
        // A fixed width of 321 dp converted to pixels, with the height wrapping the content.
        return DisplayUtils.dpToPx(getActivity(), 321.0f);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private FriendItem.FriendItemClickListener onFriendItemClickListener = new FriendItemListener(this);
}
