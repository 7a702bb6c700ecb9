/*
 * On the friend profile screen, a click on the avatar opens a dialog showing that friend's avatar.
 * The dialog is built from the friend's uid and avatar and added through the activity's support
 * fragment manager. Clicks on other views are ignored.
 */
package sg.bigo.game.activity;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.profile.picture.AvatarDisplayDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.FragmentUtils;

class FriendProfileClickListener extends ButtonTouchListener {

    final FriendProfileActivity activity;

    FriendProfileClickListener(FriendProfileActivity activity, boolean shouldScaleOnTouch) {
        super(shouldScaleOnTouch);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // Until the activity holds a friend bean, avatar clicks do nothing.
                if (activity.mFriendBean != null) {
                    FragmentUtils.addFragment(activity.getSupportFragmentManager(),
                            AvatarDisplayDialog.instance(activity.mFriendBean.uid,
                                    activity.mFriendBean.avatar));
                }
                break;
            default:
                break;
        }
    }
}
