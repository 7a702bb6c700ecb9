/*
 * Receives room broadcasts that carry an emotion sent by a player, then asks the component to show
 * that emotion beside the sender's seat. A push is dropped if the host screen is finished, if the
 * payload is null, or if the payload's room id differs from the client's current room.
 */
package sg.bigo.game.gameplayer.quickText;

import sg.bigo.entframework.ui.host.EntHost;
import sg.bigo.game.gameplayer.mode.RoomInfoRepository;
import sg.bigo.game.gameplayer.quickText.proto.SendEmotionReq;
import sg.bigo.game.room.RoomPushHandler;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.live.room.proto.ChatRoomBroadcastRequest;
import sg.bigo.log.LevelLogFacade;

class GameEmotionPushListener extends RoomPushHandler<SendEmotionReq> {
    private static final String TAG = "QuickTextComponent";

    final QuickTextComponent component;

    GameEmotionPushListener(QuickTextComponent component) {
        this.component = component;
    }

    @Override
    public void onUIPush(SendEmotionReq quickChatReq, ChatRoomBroadcastRequest broadcastReq) {
        // Checked first, so no bubble is built on a screen that is already finished.
        if (((EntHost) component.host).isFinished()) {
            LevelLogFacade.debug(TAG, "PCS_SendGameEmotionReq[isFinishedOrFinishing]");
            return;
        }
        if (quickChatReq == null) {
            LevelLogFacade.error(TAG, "PCS_SendGameEmotionReq[quickChatReq is null]");
            return;
        }
        LevelLogFacade.info(TAG, Strings.format("PCS_SendGameEmotionReq[quickChatReq=%s]",
            quickChatReq.toString()));
        long serviceRoomId = quickChatReq.roomId;
        // For example, a push for room 42 while the repository holds room 7 stops here.
        if (RoomInfoRepository.getInstance().getRoomId() != serviceRoomId) {
            LevelLogFacade.debug(TAG, Strings.format("PCS_SendGameEmotionReq[not same room, clientRoomId=%d, serviceRoomId=%d]",
                RoomInfoRepository.getInstance().getRoomId(), serviceRoomId));
            return;
        }

        // The sender's uid decides the seat; the component maps it to a seat index and shows
        // nothing if the uid is not bound.
        component.showEmotion(quickChatReq.emotionId, broadcastReq.fromUid);
    }
}
