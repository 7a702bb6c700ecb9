/*
 * Opens the profile when the avatar or name is touched. A touch on the avatar first reports share
 * action 1 and then runs the same path as the name. The visit report uses the uid of the
 * component's current userInfo, or 0 when none has been shown yet.
 */
package sg.bigo.game.component;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.entframework.ui.host.EntHost;
import sg.bigo.game.navigation.AppNavigator;
import sg.bigo.game.stats.ProfileEventReporter;
import sg.bigo.game.stats.ShareEventReporter;
import sg.bigo.game.ui.common.ButtonTouchListener;

class ProfileClickListener extends ButtonTouchListener {
    final UserInfoComponent component;

    ProfileClickListener(UserInfoComponent component) {
        this.component = component;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                ShareEventReporter.reportShareAction(1);
                // falls through to open the profile
            case R.id.tv_name:
                AppNavigator.openProfile(((EntHost) component.wrapper).getContext(), component.userInfo);
                ProfileEventReporter.reportProfileVisit(component.userInfo == null ? 0 : component.userInfo.uid, 1);
                break;
            default:
                break;
        }
    }
}
