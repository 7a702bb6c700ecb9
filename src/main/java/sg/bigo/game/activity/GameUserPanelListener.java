/*
 * When the user panel reports a game user as initialized, passes that user straight on to the game
 * activity's jniOperateGameUserRefresh.
 */
package sg.bigo.game.activity;

import sg.bigo.game.gameplayer.bean.GameUserBean;
import sg.bigo.game.gameplayer.views.UserPanel.GameUserInitCallback;

class GameUserPanelListener implements GameUserInitCallback {

    final BaseGameActivity activity;

    GameUserPanelListener(BaseGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGameUserInit(GameUserBean gameUser) {
        activity.jniOperateGameUserRefresh(gameUser);
    }
}
