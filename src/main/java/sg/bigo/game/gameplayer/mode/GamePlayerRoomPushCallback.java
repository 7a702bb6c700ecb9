/*
 * Handles ChickFightUserResultNotify messages that arrive as room broadcasts and sends each to
 * handleUserResultNotify, paired with the view model's roomListener instead of
 * resultNotifyListener.
 */
package sg.bigo.game.gameplayer.mode;

import sg.bigo.game.gameplayer.proto.ChickFightUserResultNotify;
import sg.bigo.game.room.RoomPushHandler;
import sg.bigo.live.room.proto.ChatRoomBroadcastRequest;

class GamePlayerRoomPushCallback extends RoomPushHandler<ChickFightUserResultNotify> {
    final GamePlayerViewModel viewModel;

    GamePlayerRoomPushCallback(GamePlayerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onUIPush(ChickFightUserResultNotify chickFightUserResultNotify, ChatRoomBroadcastRequest request) {
        // Only the decoded notify is passed on; the broadcast request envelope is ignored.
        this.viewModel.handleUserResultNotify(chickFightUserResultNotify, this.viewModel.roomListener);
    }
}
