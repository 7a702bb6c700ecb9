/*
 * Receives emotion pushes broadcast to the chat room and forwards one to
 * QuickTextComponent.showEmotion only after three checks pass: the component's activity is still
 * alive, the request is present, and its room id matches the client's current room.
 */
package sg.bigo.game.gameplayer.quickText;

import sg.bigo.entframework.ui.wrapper.ActivityWrapper;
import sg.bigo.game.gameplayer.mode.RoomInfoRepository;
import sg.bigo.game.gameplayer.quickText.emotion.SendEmotionReq;
import sg.bigo.game.room.RoomPushHandler;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.live.room.proto.ChatRoomBroadcastRequest;
import sg.bigo.log.Logger;

class EmotionPushListener extends RoomPushHandler<SendEmotionReq> {
    final QuickTextComponent component;

    EmotionPushListener(QuickTextComponent component) {
        this.component = component;
    }

    @Override
    public void onUIPush(SendEmotionReq quickChatReq, ChatRoomBroadcastRequest msg) {
        // componentHelp must be an ActivityWrapper or this cast throws; pushes that arrive while
        // the activity is finishing are dropped.
        if (((ActivityWrapper) component.componentHelp).isFinishedOrFinishing()) {
            Logger.i(TAG, "PCS_SendGameEmotionReq[isFinishedOrFinishing]");
            return;
        }

        if (quickChatReq == null) {
            Logger.e(TAG, "PCS_SendGameEmotionReq[quickChatReq is null]");
            return;
        }

        Logger.d(TAG, Strings.format("PCS_SendGameEmotionReq[quickChatReq=%s]", quickChatReq.toString()));
        final long roomId = quickChatReq.roomId;
        // A push whose room id differs from RoomInfoRepository's current room is logged at info
        // level and ignored.
        if (RoomInfoRepository.getInstance().getRoomId() != roomId) {
            String errStr = Strings.format("PCS_SendGameEmotionReq[not same room, clientRoomId=%d, serviceRoomId=%d]",
                    RoomInfoRepository.getInstance().getRoomId(), roomId);
            Logger.i(TAG, errStr);
            return;
        }

        component.showEmotion(quickChatReq.emotionId, false);
    }

    private static final String TAG = "QuickTextComponent";
}
