/*
 * Static helpers that build the quick-text and emotion packets, each with a fresh sequence id from
 * ProtoSourceHelper. The two fetches return Bolts tasks that resolve to the reply's list when
 * resCode is 200 and to null otherwise. The two sends hand a packet to RoomBroadcastManager for
 * the given room and return nothing.
 */
package sg.bigo.game.gameplayer.quickText.proto;

import java.util.List;

import bolts.Task;
import sg.bigo.common.AppUtils;
import sg.bigo.game.env.LocaleSetup;
import sg.bigo.game.room.RoomBroadcastManager;
import sg.bigo.game.utils.PlaceholderUtils;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;

public class QuickTextFetcher extends PlaceholderUtils {
    public static Task<List<QuickTextInfo>> fetchQuickTexts(int gameType) {
        PullQuickTextReq req = new PullQuickTextReq();
        req.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        // Without a locale set, the server is asked for English texts.
        req.language = LocaleSetup.locale == null ? "en" : LocaleSetup.locale.getLanguage();
        req.gameType = gameType;

        return new PullQuickTextTask(req).doRequest()
                .onSuccess(task -> {
                    PullQuickTextRes res = task.getResult();
                    // onSuccess runs only when the request succeeded; a failed or cancelled
                    // request reaches the caller as that failure, not as null.
                    return res.resCode == 200 ? res.quickTextInfos : null;
                });
    }

    public static void sendQuickChat(long mRoomId, int quickTextType) {
        QuickChatReq req = new QuickChatReq();
        req.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        req.roomId = mRoomId;
        req.quickTextType = quickTextType;
        RoomBroadcastManager.getInstance().sendRequest(mRoomId, false, req);
    }

    public static Task<List<EmotionInfo>> fetchEmotions() {
        PullGameEmotionReq request = new PullGameEmotionReq();
        request.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        // The app's version code travels with the request, alongside osType's default of 1.
        request.appVersion = AppUtils.getVersionCode();
        return new PullGameEmotionTask(request)
                .doRequest()
                .onSuccess(task -> {
                    PullGameEmotionRes res = task.getResult();
                    return res.resCode == 200 ? res.emotionInfos : null;
                });
    }

    public static void sendEmotion(long mRoomId, int emotionId) {
        SendEmotionReq request = new SendEmotionReq();
        request.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        request.emotionId = emotionId;
        request.roomId = mRoomId;
        RoomBroadcastManager.getInstance().sendRequest(mRoomId, false, request);
    }
}
