/*
 * Receives the fight-start push, logs it at error level, and reports a successful match to the
 * shared GameMatchModel. The model then clears its matching flag, cancels its local countdown and
 * posts a state-1 MatchState.
 */
package sg.bigo.game.match.ui;

import sg.bigo.game.gameplayer.proto.ChickFightStartNotify;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.PushCallback;

class ChickFightStartListener extends PushCallback<ChickFightStartNotify> {

    final GameMatchModel model;

    ChickFightStartListener(GameMatchModel model) {
        this.model = model;
    }

    @Override
    public void onPush(ChickFightStartNotify chickFightStartNotify) {
        LevelLogFacade.error("ludo_gaming", Strings.format("GameMatchModel " +
                        "PChickFightStartNotify[PChickFightStartNotify=%s]",
                chickFightStartNotify.toString()));
        model.postMatchResult(true, 0);
    }
}
