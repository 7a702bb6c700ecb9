/*
 * Callback for the dialog shown when the game guide ends. Back closes the guide activity and
 * finish does nothing. Start closes the guide, reports the guide event and opens the game player.
 */
package sg.bigo.game.activity;

import sg.bigo.game.gameplayer.GameInfo;
import sg.bigo.game.gameplayer.views.GameGuideOverDialog;
import sg.bigo.game.gameplayer.helper.GameEventReport;
import sg.bigo.game.invitingfriend.InvitingInfo;
import sg.bigo.game.navigation.AppNavigator;

class GameGuideOverListener implements GameGuideOverDialog.GuideCallback {
    final GameGuideActivity activity;

    GameGuideOverListener(GameGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onBack() {
        activity.finish();
    }

    @Override
    public void onStart() {
        activity.finish();
        GameEventReport.reportGuideShown(5);

        // New GameInfo and InvitingInfo objects are passed, so no game or invite data carries over
        // from the guide.
        AppNavigator.openGamePlayer(activity, new GameInfo(), new InvitingInfo());
    }
}
