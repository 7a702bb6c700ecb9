/*
 * Handles the friend-list screen's two entries. The friend-request entry needs a network
 * connection; it clears the red-dot state and opens the request list. The invite entry reports a
 * stat and opens the activity's system share dialog.
 */
package sg.bigo.game.activity;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.common.ToastUtils;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ResourceUtils;
import sg.bigo.game.friend.FriendRedCountManager;
import sg.bigo.game.navigation.AppNavigator;
import sg.bigo.game.stats.ClickStatReporter;
import sg.bigo.game.ui.common.ButtonTouchListener;

class FriendListClickListener extends ButtonTouchListener {

    final FriendListActivity activity;

    FriendListClickListener(FriendListActivity activity, boolean shouldScaleOnTouch) {
        super(shouldScaleOnTouch);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_friend_request:
                // When offline, only a toast is shown: no stat is reported, the red tip stays, and
                // nothing opens.
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.nonetwork));
                } else {
                    ClickStatReporter.report("0108004");
                    // Both the manager's red-friend state and the tip view are cleared, together
                    // and only when red friends exist, before the request screen is opened.
                    if (FriendRedCountManager.getInstance().hasRedFriend()) {
                        FriendRedCountManager.getInstance().clearRedFriends();
                        activity.mTvRedTip.setVisibility(View.GONE);
                    }
                    AppNavigator.openFriendRequests(activity);
                }
                break;
            case R.id.cl_invite_more_friend:
                ClickStatReporter.report("0108005");
                activity.popupSysShareDialog();
                break;
            default:
                break;
        }
    }
}
