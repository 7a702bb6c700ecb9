/*
 * Forwards a tap on GamePlayerResultPanel's add-friend icon to the panel's click callback, passing
 * the panel's friend. The call is skipped when either is null, and taps on other views do nothing.
 */
package sg.bigo.game.gameplayer.views;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class ResultPanelClickListener extends ButtonTouchListener {
    final GamePlayerResultPanel panel;

    ResultPanelClickListener(GamePlayerResultPanel gamePlayerResultPanel, boolean z) {
        super(z);
        this.panel = gamePlayerResultPanel;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_friend:
                if (panel.clickCallback != null && panel.friend != null) {
                    panel.clickCallback.clickAddFriend(panel.friend);
                }
                return;
            default:
                return;
        }
    }
}
