/*
 * Receives user result notifications from room broadcasts and hands them to the same view model
 * handler as the push path, passing roomListener instead; the broadcast extra is ignored.
 */
package sg.bigo.game.gameplayer.mode;

import sg.bigo.game.gameplayer.proto.ChickFightUserResultNotify;
import sg.bigo.live.room.proto.ChatRoomBroadcastRequest;

class GameResultRoomListener extends sg.bigo.game.room.RoomPushHandler<ChickFightUserResultNotify> {

    final GamePlayerViewModel viewModel;
    GameResultRoomListener(GamePlayerViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public void onUIPush(ChickFightUserResultNotify resultNotify, ChatRoomBroadcastRequest extra) {
        viewModel.handleUserResultNotify(resultNotify, viewModel.roomListener);
    }
}
