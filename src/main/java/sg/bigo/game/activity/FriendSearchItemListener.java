/*
 * Handles actions on a search-result row of the add-friend screen. Adding goes through the
 * friend-operation helper, passing the activity, its fragment manager and its view model. Tapping
 * the row opens that user's profile.
 */
package sg.bigo.game.activity;

import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.widget.FriendSearchItem;
import sg.bigo.game.navigation.AppNavigator;
import sg.bigo.game.utils.FriendOperationHelper;

class FriendSearchItemListener implements FriendSearchItem.FriendSearchItemClickListener {

    final AddFriendActivity activity;

    FriendSearchItemListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdd(FriendBean bean) {
        FriendOperationHelper.addFriend(activity, activity.getSupportFragmentManager(),
                activity.mViewModel, bean, 3);
    }

    @Override
    public void onItemClick(FriendBean bean) {
        AppNavigator.openFriendProfile(activity, bean);
    }
}
