/*
 * Lists incoming friend requests and lets the user act on each one. onCreate gets the view model,
 * builds a vertical list with its adapter, item-click callback and decoration, then asks for a
 * refresh and observes the invite list, switching between the list and an empty tip. Item actions
 * reach addBuddyOpDispose, which sends the action for the peer and reacts to the returned result
 * code. If any request was accepted, pressing back broadcasts the friend-list refresh action on
 * the local bus, the same action the profile screen subscribes to.
 */
package sg.bigo.game.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.friend.adapter.FriendRequestAdapter;
import sg.bigo.game.friend.model.FriendInviteManageViewModel;
import sg.bigo.game.friend.protocol.AddBuddyOpInfo;
import sg.bigo.game.friend.widget.FriendRequestItem;
import sg.bigo.game.ui.CommonLayout;
import sg.bigo.log.LevelLogFacade;

public class FriendRequestActivity extends AppBaseActivity {

    protected static final int ITEM_INTERVAL = 10;
    private static final String TAG = "FriendRequestActivity";

    private RecyclerView mFriendInviteRV;
    private FriendRequestAdapter mAdapter;
    private FriendInviteManageViewModel mViewModel;
    private AddBuddyOpInfo mAddBuddyInfo;
    private byte mType;
    /**
     * Set by any successful accept and never cleared, so one success is enough for onBackPressed
     * to broadcast.
     */
    private boolean mIsAcceptRequest;
    private TextView mEmptyTipTv;
    /**
     * Item callback built with this activity; initView hands it to the adapter.
     */
    private FriendRequestItem.FriendRequestItemClickListener onItemClickListener = new FriendRequestItemCallback(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_request);
        mViewModel = ViewModelProviders.of(this)
                .get(FriendInviteManageViewModel.class);
        initView();
        refreshData();
    }

    private void initView() {
        mEmptyTipTv = findViewById(R.id.tv_empty_tip);
        mFriendInviteRV = (RecyclerView) findViewById(R.id.friend_invite_verify_rv);
        CommonLayout cl = (CommonLayout) findViewById(R.id.cl_head);
        cl.setBackCallback(this::onBackPressed);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mFriendInviteRV.setLayoutManager(manager);
        mAdapter = new FriendRequestAdapter(this);
        mAdapter.setItemClickListener(onItemClickListener);
        mFriendInviteRV.setAdapter(mAdapter);
        mFriendInviteRV.addItemDecoration(new FriendRequestItemDecoration(this));
    }

    private void refreshData() {
        // The refresh is requested first, then the list LiveData is observed with this activity as
        // owner.
        mViewModel.refreshInviteList();
        mViewModel.getInviteList()
                .observe(this, inviteList -> {
                    // A null list and an empty list both hide the RecyclerView and show the tip;
                    // the adapter keeps its previous items then.
                    if (!CollectionUtils.isEmpty(inviteList)) {
                        mFriendInviteRV.setVisibility(View.VISIBLE);
                        mEmptyTipTv.setVisibility(View.GONE);
                        mAdapter.setItems(inviteList);
                    } else {
                        mFriendInviteRV.setVisibility(View.GONE);
                        mEmptyTipTv.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * A null request is ignored and nothing is sent.
     */
    final void addBuddyOpDispose(AddBuddyOpInfo addBuddyInfo, byte type) {
        if (addBuddyInfo == null) {
            return;
        }
        // Kept in fields as the latest action; the response callback reads the values passed to
        // its own call.
        mType = type;
        mAddBuddyInfo = addBuddyInfo;
        // Each call observes its own result; the lambda captures this call's addBuddyInfo and
        // type, so the right row is updated even if the fields have since been overwritten.
        mViewModel.manageInvite(mAddBuddyInfo.peerUid, mType)
                .observe(this, resultCode -> {
                    if (resultCode != null) {
                        switch (resultCode.resCode) {
                            // Code 200 is success: the adapter updates the row's status with the
                            // type that was sent.
                            case 200:
                                // type 1 accepts the request
                                if (type == 1) {
                                    mIsAcceptRequest = true;
                                }
                                mAdapter.updateStatus(addBuddyInfo, type);
                                break;
                            // Codes 511 and 512 show a limit toast only for type 1; for other
                            // types they pass silently.
                            case 511:
                                if (type == 1) {
                                    ToastUtils.showToast(ResourceUtils.getString(R.string.str_friend_add_tip_buddy_limit_me));
                                }
                                break;
                            case 512:
                                if (type == 1) {
                                    ToastUtils.showToast(ResourceUtils.getString(R.string.str_friend_add_tip_buddy_limit_other));
                                }
                                break;
                            default:
                                // Any other code, and its message, is only logged.
                                LevelLogFacade.info(TAG, resultCode.resCode + ":" + resultCode.resMsg);
                                break;
                        }
                    }
                });

    }

    @Override
    public void onBackPressed() {
        if (mIsAcceptRequest) {
            // The broadcast carries no payload; subscribers react to the action alone.
            BusProvider.getLocalBus().sendBroadcast("sg.bigo.chickfight.action.ACTION_REFRESH_FRIEND_LIST", null);
        }
        super.onBackPressed();
    }
}
