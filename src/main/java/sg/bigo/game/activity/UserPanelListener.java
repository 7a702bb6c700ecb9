/*
 * Forwards each game user initialised by the user panel to the activity's
 * jniOperateGameUserRefresh, passing the user bean unchanged.
 */
package sg.bigo.game.activity;

import sg.bigo.game.gameplayer.bean.GameUserBean;
import sg.bigo.game.gameplayer.views.UserPanel;

class UserPanelListener implements UserPanel.GameUserInitCallback {
    final BaseGameActivity activity;

    UserPanelListener(BaseGameActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onGameUserInit(GameUserBean userBean) {
        activity.jniOperateGameUserRefresh(userBean);
    }
}
