/*
 * Sends each friend request: a packet is filled, stamped with the next sequence id from
 * ProtoSourceHelper, logged, and sent through its typed ProtocolTask, and the response is then
 * mapped in a Bolts onSuccess continuation. onSuccess skips the mapping when sending failed and
 * passes that failure on. A result code the method does not accept is thrown as ProtocolException,
 * which faults the returned task. FriendRepository therefore receives either a mapped value or a
 * faulted task, never a raw response.
 */
package sg.bigo.game.friend.repository;

import android.util.Pair;

import java.util.List;
import java.util.Map;

import bolts.Task;
import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.game.db.DbFacade;
import sg.bigo.game.friend.protocol.AddBuddyReq;
import sg.bigo.game.friend.protocol.AddBuddyRes;
import sg.bigo.game.friend.protocol.BuddyInfo;
import sg.bigo.game.friend.protocol.CheckIsBuddyReq;
import sg.bigo.game.friend.protocol.CheckIsBuddyRes;
import sg.bigo.game.friend.protocol.DelBuddyReq;
import sg.bigo.game.friend.protocol.DelBuddyRes;
import sg.bigo.game.friend.protocol.GetBuddyListReq;
import sg.bigo.game.friend.protocol.GetBuddyListRes;
import sg.bigo.game.friend.protocol.GetBuddyNumReq;
import sg.bigo.game.friend.protocol.GetBuddyNumRes;
import sg.bigo.game.friend.protocol.GetUserByShortIdReq;
import sg.bigo.game.friend.protocol.GetUserByShortIdRes;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.protocol.ProtocolException;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.log.LevelLogFacade;

public class FriendProtocol {

    //获取好友列表请求
    public static Task<List<BuddyInfo>> getBuddyList(int type) {
        final GetBuddyListReq request = new GetBuddyListReq();
        request.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        // The int is narrowed to short, so values past 32767 wrap; FriendRepository passes its
        // page counter, which starts at 1.
        request.page = (short)type;

        LevelLogFacade.info("FriendsLet",
                "PCS_GetBuddyV2Req=" + request.toString());

        // Each method here logs the request and the response in full via toString under the
        // FriendsLet tag.
        return new GetBuddyListRequest(request)
                .doRequest()
                .onSuccess(task -> {
                    // Runs only after a successful send; the response can still carry an error
                    // code.
                    final GetBuddyListRes response = task.getResult();
                    LevelLogFacade.info("FriendsLet",
                            "PCS_GetBuddyV2Res=" + response.toString());
                    // Only 200 is accepted here; any other code faults the task and the received
                    // list is dropped.
                    if (response.resCode != 200) {
                        throw new ProtocolException(response.resCode, response.msg);
                    }
                    // An empty list sends fetchPage down its end-of-list branch.
                    return response.buddyList;
                });
    }

    //添加好友请求
    public static Task<Pair<Boolean, String>> addBuddy(int peerUid,
                                           String myName,
                                           String peerName,
                                           String leftMsg) {
        final AddBuddyReq request = new AddBuddyReq();
        request.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        request.peerUid = peerUid;
        request.myName = myName;
        request.peerName = peerName;
        request.leftMsg = leftMsg;

        LevelLogFacade.info("FriendsLet",
                "PCS_AddBuddyReq=" + request.toString());

        return new AddBuddyRequest(request)
                .doRequest()
                .onSuccess(task -> {
                    final AddBuddyRes response = task.getResult();
                    LevelLogFacade.info("FriendsLet",
                            "PCS_AddBuddyRes=" + response.toString());

                    Pair<Boolean, String> ret;
                    String tips = response.msg;
                    // 200 and 453 both count as success and keep the server's message; 511 and 512
                    // give false; any other code faults the task with the server's message.
                    if (response.resCode == 200 ||
                            response.resCode == 453) {
                        // success
                        ret = new Pair<>(true, tips);
                    } else if (response.resCode == 512) {
                        // 对方当前好友已加满
                        tips = ResourceUtils.getString(
                                R.string.str_friend_add_tip_buddy_limit_other);
                        // For both limit codes the localized text replaces response.msg, so the
                        // caller's message comes from the app's resources.
                        ret = new Pair<>(false, tips);

                    } else if (response.resCode == 511) {
                        // 自已当前好友已加满，无法添加
                        tips = ResourceUtils.getString(
                                R.string.str_friend_add_tip_buddy_limit_me);
                        ret = new Pair<>(false, tips);
                    } else {
                        throw new ProtocolException(response.resCode, tips);
                    }
                    return ret;
                });
    }

    // 删除好友请求
    public static Task<Pair<Boolean, String>> delBuddy(int peerUid) {
        final DelBuddyReq request = new DelBuddyReq();
        request.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        request.peerUid = peerUid;

        LevelLogFacade.info("FriendsLet",
                "PCS_DelBuddyReq=" + request.toString());

        return new DelBuddyRequest(request)
                .doRequest()
                .onSuccess(task -> {
                    final DelBuddyRes response = task.getResult();
                    LevelLogFacade.info("FriendsLet",
                            "PCS_DelBuddyRes=" + response.toString());

                    // A refusal faults the task before the local row is touched, so the database
                    // entry for peerUid is deleted only after the server answered 200.
                    if (response.resCode != 200) {
                        throw new ProtocolException(response.resCode, response.msg);
                    }
                    final Pair<Boolean, String> ret = new Pair<>(true, response.msg);
                    // delete from db
                    DbFacade
                            .getDbInstance()
                            .deleteByUid(peerUid);

                    // The pair reports true with the server's message, and DelFriendCallback
                    // forwards it unchanged.
                    return ret;
                });
    }

    // 检查自已和peerUid的好友状态
    // status: 0表示是，非0都表示否
    public static Task<Map<Integer,Short>>checkIsBuddy(List<Integer> peerUids) {
        // All uids go in one request and come back as one status map; FriendRepository sends
        // one-element lists from isFriend and getFriendByShortId.
        final CheckIsBuddyReq request = new CheckIsBuddyReq();
        request.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        request.peerUids = peerUids;
        LevelLogFacade.info("FriendsLet",
                "PCS_CheckIsMyBuddyReq=" + request.toString());

        return new CheckIsBuddyRequest(request)
                .doRequest()
                .onSuccess(task -> {
                    final CheckIsBuddyRes response = task.getResult();
                    LevelLogFacade.info("FriendsLet",
                            "PCS_CheckIsMyBuddyRes=" + response.toString());

                    if (response.resCode != 200) {
                        throw new ProtocolException(response.resCode, response.msg);
                    }
                    // Callers treat a uid missing from this map as not a friend.
                    return response.statusMap;
                });
    }

    //获取好友信息请求
    public static Task<UserExtraInfo> getUserInfoByShortId(int shortId) {
        final GetUserByShortIdReq request = new GetUserByShortIdReq();
        request.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        request.shortId = shortId;

        LevelLogFacade.info("FriendsLet",
                "PCS_GetUserExtraInfoByShortidReq=" + request.toString());

        return new GetUserByShortIdRequest(request).doRequest()
                .onSuccess(task -> {
                    final GetUserByShortIdRes response = task.getResult();
                    LevelLogFacade.info("FriendsLet",
                            "PCS_GetUserExtraInfoByShortidAck=" + response.toString());

                    // Any code other than 200 faults the task; a null userInfo passes through, and
                    // getFriendByShortId turns it into a null search result.
                    if (response.resCode != 200) {
                        throw new ProtocolException(response.resCode, response.msg);
                    }

                    return response.userInfo;
                });
    }

    // check user好友上限
    public static Task<Boolean>getBuddyNum(int uid) {
        final GetBuddyNumReq request = new GetBuddyNumReq();
        request.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        // checkBuddyLimit passes the current session's uid here.
        request.uid = uid;
        LevelLogFacade.info("FriendsLet",
                "PCS_GetBuddyNumReq=" + request.toString());

        return new GetBuddyNumRequest(request).doRequest()
                .onSuccess(task -> {
                    final GetBuddyNumRes response = task.getResult();
                    LevelLogFacade.info("FriendsLet",
                            "PCS_GetBuddyNumRes=" + response.toString());
                    if (response.resCode != 200) {
                        throw new ProtocolException(response.resCode, response.msg);
                    }

                    // True only when buddyLimit equals 1; every other value gives false, which
                    // checkBuddyLimit passes on without a toast.
                    return (response.buddyLimit == 1);
                });
    }
}
