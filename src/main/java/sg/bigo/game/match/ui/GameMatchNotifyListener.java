package sg.bigo.game.match.ui;

import sg.bigo.game.match.protocol.UserGameMatchNotify;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.PushCallback;

/**
 * Receives match notifies from the push channel and forwards them to the model by team mode.
 */
class GameMatchNotifyListener extends PushCallback<UserGameMatchNotify> {
    final GameMatchModel model;

    GameMatchNotifyListener(GameMatchModel model) {
        this.model = model;
    }

    @Override
    public void onPush(UserGameMatchNotify uGameMatchNotify) {
        LevelLogFacade.debug("ludo_gaming", Strings.format("PUserGameMatchNotify[notify=%s]",
                uGameMatchNotify.toString()));

        if (model.isTeamMode()) {
            model.handle2V2MatchNotify(uGameMatchNotify);
        } else {
            model.handleMatchNotify(uGameMatchNotify);
        }

        // Code 508 ends matching as a failure whether or not the seqId or invite check above
        // passed.
        if (uGameMatchNotify.resCode == 508) {
            model.postMatchResult(false, uGameMatchNotify.resCode);
        }
    }
}
