/*
 * Profile screen button listener. Tapping the avatar adds an AvatarDisplayDialog built from the
 * current user's uid and avatar. The login/logout button calls doLoginOrLogout, and other ids are
 * ignored.
 */
package sg.bigo.game.activity;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.profile.picture.AvatarDisplayDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.FragmentUtils;

class ProfileClickListener extends ButtonTouchListener {
    final ProfileActivity activity;

    ProfileClickListener(ProfileActivity activity, boolean withScaleAnimation) {
        // The flag goes to ButtonTouchListener's single-argument constructor.
        super(withScaleAnimation);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar: {
                FragmentUtils.addFragment(activity.getSupportFragmentManager(), AvatarDisplayDialog.instance(activity.mMyUserInfo.uid, activity.mMyUserInfo.avatar));
                break;
            }
            case R.id.btn_login_logout: {
                activity.doLoginOrLogout();
                break;
            }
            default: {
                break;
            }
        }
    }
}
