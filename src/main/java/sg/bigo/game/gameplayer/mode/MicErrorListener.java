/*
 * Relays microphone error changes from room events to the view model's listener, doing nothing
 * when no listener is set.
 */
package sg.bigo.game.gameplayer.mode;

import sg.bigo.live.room.RoomEventCallbackAdapter;

class MicErrorListener extends RoomEventCallbackAdapter {
    final GamePlayerViewModel viewModel;
    MicErrorListener(GamePlayerViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public void onMicError(boolean micError) {
        if (viewModel.listener != null) {
            viewModel.listener.handleShowMicError(micError);
        }
    }
}
