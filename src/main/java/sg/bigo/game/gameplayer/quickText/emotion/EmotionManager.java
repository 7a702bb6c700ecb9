/*
 * Fetches the emotion list from the server and sends a chosen emotion to a room. Each request
 * packet gets a fresh IPC sequence number.
 */
package sg.bigo.game.gameplayer.quickText.emotion;

import bolts.Task;

import java.util.List;

import sg.bigo.common.AppUtils;
import sg.bigo.game.room.RoomBroadcastManager;
import sg.bigo.game.utils.BaseProtocolManager;
import sg.bigo.sdk.network.ipc.IpcClient;

/**
 * 表情管理类，获取表情列表，发送表情
 */
public class EmotionManager extends BaseProtocolManager {
    public static Task<List<EmotionInfo>> pullEmotions() {
        PullEmotionReq request = new PullEmotionReq();
        request.seqId = IpcClient.getInstance().nextSeqId();
        request.appVersion = AppUtils.getVersionCode();
        return new PullEmotionRequest(request).doRequest().onSuccess(task -> {
            PullEmotionRes res = task.getResult();
            // Only result code 200 yields the list. Any other code still makes the task succeed,
            // but with a null result, so callers must null-check.
            if (res.resCode == 200) {
                return res.emotionList;
            } else {
                return null;
            }
        });
    }

    public static void sendEmotion(long roomId, int emotionId) {
        SendEmotionReq request = new SendEmotionReq();
        request.seqId = IpcClient.getInstance().nextSeqId();
        request.emotionId = emotionId;
        request.roomId = roomId;

        // The send goes through the room broadcast channel and returns nothing, so no reply is
        // awaited here.
        RoomBroadcastManager.getInstance().sendRequest(roomId, false, request);
    }
}
