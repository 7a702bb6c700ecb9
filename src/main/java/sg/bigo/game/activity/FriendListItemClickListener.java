/*
 * Reacts to taps on a friend row, and each action first reports its own click stat. Tapping the
 * row opens that friend's profile. The start-game action asks the activity to invite the friend by
 * uid.
 */
package sg.bigo.game.activity;

import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.widget.FriendItem;
import sg.bigo.game.navigation.AppNavigator;
import sg.bigo.game.stats.ClickStatReporter;

class FriendListItemClickListener implements FriendItem.FriendItemClickListener {

    final FriendListActivity activity;

    FriendListItemClickListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(FriendBean friendBean, int position) {
        // A null bean is ignored in both callbacks, with no stat report and no navigation.
        if (friendBean != null) {
            ClickStatReporter.report("0108006");
            AppNavigator.openFriendProfile(activity, friendBean);
        }
    }

    @Override
    public void onStartGame(FriendBean friendBean, int position) {
        if (friendBean != null) {
            ClickStatReporter.report("0108007");
            activity.inviteGame(friendBean.uid);
        }
    }
}
