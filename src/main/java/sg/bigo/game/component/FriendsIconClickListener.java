/*
 * Handles clicks on the home screen's friends icon: a click on the view with id iv_home_friends
 * reports a click stat and opens the friend list from the host's context, while clicks on any
 * other view do nothing. The playSound flag goes straight to ButtonTouchListener.
 */
package sg.bigo.game.component;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.entframework.ui.host.EntHost;
import sg.bigo.game.navigation.AppNavigator;
import sg.bigo.game.stats.ClickStatReporter;
import sg.bigo.game.ui.common.ButtonTouchListener;

class FriendsIconClickListener extends ButtonTouchListener {
    final FriendsComponent component;

    FriendsIconClickListener(FriendsComponent componentClass, boolean playSound) {
        super(playSound);
        this.component = componentClass;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_friends:
                ClickStatReporter.report("0108001");
                AppNavigator.openFriendList(((EntHost) this.component.wrapper).getContext());
                return;
            default:
                return;
        }
    }
}
