/*
 * Receives room broadcasts that carry a quick-text message and passes the text type and sender uid
 * to the component for display. It uses the same filters as the emotion listener: a finished host,
 * a null payload, or a room id that differs from the current room each end processing early.
 */
package sg.bigo.game.gameplayer.quickText;

import android.util.Log;

import sg.bigo.entframework.ui.host.EntHost;
import sg.bigo.game.gameplayer.mode.RoomInfoRepository;
import sg.bigo.game.gameplayer.quickText.proto.QuickChatReq;
import sg.bigo.game.room.RoomPushHandler;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.live.room.proto.ChatRoomBroadcastRequest;
import sg.bigo.log.LevelLogFacade;

class QuickChatPushListener extends RoomPushHandler<QuickChatReq> {

    private static final String TAG = "QuickTextComponent";

    final QuickTextComponent component;

    QuickChatPushListener(QuickTextComponent component) {
        this.component = component;
    }

    @Override
    public void onUIPush(QuickChatReq quickChatReq, ChatRoomBroadcastRequest broadcastReq) {
        if (((EntHost) component.host).isFinished()) {
            LevelLogFacade.debug(TAG, "PCS_QuickChatReq[isFinishedOrFinishing]");
            return;
        }
        if (quickChatReq == null) {
            Log.e(TAG, "PCS_QuickChatReq[quickChatReq is null]");
            return;
        }
        Log.d(TAG, Strings.format("PCS_QuickChatReq[quickChatReq=%s]",
            quickChatReq.toString()));
        long serviceRoomId = quickChatReq.roomId;
        // Only pushes whose room id matches the current room go on to display.
        if (RoomInfoRepository.getInstance().getRoomId() != serviceRoomId) {
            Log.i(TAG, Strings.format("PCS_QuickChatReq[not same room, clientRoomId=%d, serviceRoomId=%d]",
                RoomInfoRepository.getInstance().getRoomId(), serviceRoomId));
            return;
        }

        // The component turns the type into text through the repository and the uid into a seat
        // bubble.
        component.showQuickText(quickChatReq.quickTextType, broadcastReq.fromUid);
    }
}
