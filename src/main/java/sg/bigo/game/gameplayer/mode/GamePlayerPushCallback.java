/*
 * Receives ChickFightUserResultNotify pushes and passes each one to the view model's
 * handleUserResultNotify, together with the view model's resultNotifyListener.
 */
package sg.bigo.game.gameplayer.mode;

import sg.bigo.game.gameplayer.proto.ChickFightUserResultNotify;
import sg.bigo.game.push.UiPushListener;

class GamePlayerPushCallback extends UiPushListener<ChickFightUserResultNotify> {
    final GamePlayerViewModel viewModel;

    GamePlayerPushCallback(GamePlayerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onUIPush(ChickFightUserResultNotify chickFightUserResultNotify) {
        // The listener is read from the view model on every push, so whatever value it holds now
        // is the one used.
        this.viewModel.handleUserResultNotify(chickFightUserResultNotify, this.viewModel.resultNotifyListener);
    }
}
