/*
 * Routes clicks on a friend-request list item to the friend-request activity. Accepting checks
 * login first, reports a click stat and passes the request with op code 1 to addBuddyOpDispose.
 * Ignoring reports a different stat and passes op code 3, with no login check. Tapping the item
 * builds a FriendBean from the request and opens that user's profile.
 */
package sg.bigo.game.activity;

import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.protocol.AddBuddyOpInfo;
import sg.bigo.game.friend.widget.FriendRequestItem;
import sg.bigo.game.navigation.AppNavigator;
import sg.bigo.game.stats.ClickStatReporter;
import sg.bigo.game.utils.LoginTipsHelper;
import sg.bigo.common.NumberParser;

class FriendRequestItemCallback implements FriendRequestItem.FriendRequestItemClickListener {
    final FriendRequestActivity activity;

    FriendRequestItemCallback(FriendRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept(AddBuddyOpInfo info) {
        // Nothing is reported or sent unless this check returns true.
        if (LoginTipsHelper.checkLoginOrShowTips(activity.getSupportFragmentManager())) {
            ClickStatReporter.report("0108013");
            activity.addBuddyOpDispose(info, (byte) 1);
        }
    }

    @Override
    public void onIgnore(AddBuddyOpInfo info) {
        ClickStatReporter.report("0108014");
        activity.addBuddyOpDispose(info, (byte) 3);
    }

    @Override
    public void onItemClick(AddBuddyOpInfo info) {
        // A null request is ignored; otherwise uid, name, avatar and short id are copied from the
        // request into a new bean.
        if (info != null) {
            FriendBean friendBean = new FriendBean();
            friendBean.uid = info.peerUid;
            friendBean.avatar = info.extraInfo.get("avatar");
            // The short id arrives as a string under the "shortid" key and is converted to an int
            // with NumberParser.
            friendBean.shortId = NumberParser.parseInt(info.extraInfo.get("shortid"));
            friendBean.name = info.peerName;
            AppNavigator.openFriendProfile(activity, friendBean);
        }
    }
}
