/*
 * Static helpers that turn match start, cancel and player-info requests into protocol payloads,
 * send each one through its request task, and reduce the response to a plain result inside a bolts
 * Task. Start returns the server's raw result code, cancel returns a success flag, and both info
 * fetchers go through requestMatchInfos. Cancel carries a sequence id and transId that the caller
 * supplies.
 */
package sg.bigo.game.match;

import android.support.v4.util.ArrayMap;

import java.util.List;
import java.util.Map;

import bolts.Task;
import sg.bigo.common.AppUtils;
import sg.bigo.game.match.protocol.MatchCancelPayload;
import sg.bigo.game.match.protocol.MatchInfo2;
import sg.bigo.game.match.protocol.MatchPlayersPayload;
import sg.bigo.game.match.protocol.MatchStartPayload;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.log.LevelLogFacade;

public class GameMatchApi {

    private static final String TAG = "GameMatchLet";

    /**
     * 开始匹配对战
     *
     * @param gameType     对局类型
     * @param num          对战人数
     * @param bet          金币数量
     * @param matchType    匹配类型
     * @param inviteId     inviteId
     * @param transId      Long       请求时间
     */
    public static Task<Integer> startMatch(long inviteId, List<Integer> partners, int gameType, int num, int seqId, long transId, int bet, int matchType) {
        // Numeric fields are copied as given, and the extras map carries a protocol version of "1"
        // plus the app's version name.
        MatchStartPayload payload = new MatchStartPayload();
        payload.matchType = matchType;
        payload.num = num;
        payload.bet = bet;
        payload.gameType = gameType;
        payload.transId = transId;
        payload.extras.put("protoVersion", "1");
        payload.seqId = seqId;
        payload.extras.put("clientInfo", AppUtils.getVersionName());
        // teammate data is only sent for multi-player matches
        if (num >= 2) {
            // For num below 2, inviteId and partners keep the payload's defaults, so the partners
            // argument is never read and may be null.
            payload.inviteId = inviteId;
            payload.partners.addAll(partners);
        }
        LevelLogFacade.error(TAG, "start match: " + payload);
        // The Task resolves to the raw resCode rather than a boolean, so callers interpret codes
        // themselves; a failed request leaves the task faulted because onSuccess skips faulted
        // antecedents.
        return new MatchStartRequest(payload)
                .doRequest()
                .onSuccess(task -> task.getResult().resCode);
    }

    /**
     * 取消匹配对战
     *
     * @param gameType     对局类型
     * @param num          对战人数
     * @param matchSeqId   匹配请求的流水号
     * @param transId      Long       请求时间
     */
    public static Task<Boolean> cancelMatch(int gameType, int num, int matchSeqId, long transId) {
        MatchCancelPayload payload = new MatchCancelPayload();
        payload.gameType = gameType;
        payload.num = num;
        payload.matchSeqId = matchSeqId;
        payload.transId = transId;
        LevelLogFacade.error(TAG, "cancel match: " + payload);
        // Only resCode 200 counts as a successful cancel; any other code yields false rather than
        // an error.
        return new MatchCancelRequest(payload)
                .doRequest()
                .onSuccess(task -> task.getResult().resCode == 200);
    }

    /**
     * 获取自己的对局信息
     */
    public static Task<Map<Integer, MatchInfo2>> fetchOwnMatchInfos() {
        // The uid is read from UserCenter at call time, so a current user must exist when this is
        // called.
        return requestMatchInfos(UserCenter.getInstance().getCurrentUser().getUid());
    }

    /**
     * 获取其他人的对局信息
     */
    public static Task<Map<Integer, MatchInfo2>> fetchMatchInfos(int uid) {
        return requestMatchInfos(uid);
    }

    /**
     * On resCode 200 this returns the response's gameCountInfo map; otherwise it returns an empty
     * ArrayMap, so a server error looks the same as a user with no records.
     */
    public static Task<Map<Integer, MatchInfo2>> requestMatchInfos(int uid) {
        MatchPlayersPayload payload = new MatchPlayersPayload();
        payload.userId = uid;
        return new MatchPlayersRequest(payload)
                .doRequest()
                .onSuccess(task ->
                        task.getResult().resCode == 200 ?
                                task.getResult().gameCountInfo
                                : new ArrayMap<>());
    }

}
