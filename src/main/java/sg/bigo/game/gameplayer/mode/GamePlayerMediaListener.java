/*
 * Forwards two media room callbacks, mic error and media SDK prepared, to the listener held by the
 * given GamePlayerViewModel. Each callback is dropped when that listener is null at the moment it
 * fires.
 */
package sg.bigo.game.gameplayer.mode;

import sg.bigo.live.room.DefaultRoomListener;

class GamePlayerMediaListener extends DefaultRoomListener {
    final GamePlayerViewModel viewModel;

    GamePlayerMediaListener(GamePlayerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onShowMicError(boolean micError) {
        if (this.viewModel.listener != null) {
            this.viewModel.listener.handleShowMicError(micError);
        }
    }

    @Override
    public void onMediaSdkPrepared() {
        if (this.viewModel.listener != null) {
            this.viewModel.listener.handleMediaSdkPrepared();
        }
    }
}
