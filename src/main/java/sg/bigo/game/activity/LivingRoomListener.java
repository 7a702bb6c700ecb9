/*
 * Start-game callback from the living-room fragment. Starting a match logs the invite info and
 * enters the match page only for game type 2. Starting without an invite always enters the match
 * page.
 */
package sg.bigo.game.activity;

import sg.bigo.game.invitingfriend.fragment.LivingRoomFragment;
import sg.bigo.log.LevelLogFacade;

class LivingRoomListener implements LivingRoomFragment.StartGameCallback {
    final GamePlayerActivity activity;

    LivingRoomListener(GamePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMatchStarted() {
        LevelLogFacade.info("ludo_gaming", "(startInvitingFriend, onStartGameWithFriend2V2): " + activity.mInvitingInfo);
        // Other game types are logged but nothing else happens.
        if (activity.mGameInfo.gameType == 2) {
            activity.enterMatchPage();
        }
    }

    @Override
    public void onStartWithoutInvite() {
        activity.enterMatchPage();
    }
}
