// Part of the stand-in for the game's servers (see GameServerStandIn): the buddy service over an
// in-memory friend graph of the users UserInfoHandlers knows, with its add-me pushes.
package sg.bigo.game.standin;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.game.friend.protocol.AddBuddyOpInfo;
import sg.bigo.game.friend.protocol.AddBuddyReq;
import sg.bigo.game.friend.protocol.AddBuddyRes;
import sg.bigo.game.friend.protocol.AddMeReqNotify;
import sg.bigo.game.friend.protocol.AddMeResNotify;
import sg.bigo.game.friend.protocol.BuddyInfo;
import sg.bigo.game.friend.protocol.CheckIsBuddyReq;
import sg.bigo.game.friend.protocol.CheckIsBuddyRes;
import sg.bigo.game.friend.protocol.DelBuddyReq;
import sg.bigo.game.friend.protocol.DelBuddyRes;
import sg.bigo.game.friend.protocol.FetchAddBuddyListReq;
import sg.bigo.game.friend.protocol.FetchAddBuddyListRes;
import sg.bigo.game.friend.protocol.GetBuddyListReq;
import sg.bigo.game.friend.protocol.GetBuddyListRes;
import sg.bigo.game.friend.protocol.GetBuddyNumReq;
import sg.bigo.game.friend.protocol.GetBuddyNumRes;
import sg.bigo.game.friend.protocol.GetUserByShortIdReq;
import sg.bigo.game.friend.protocol.GetUserByShortIdRes;
import sg.bigo.game.friend.protocol.InviteResult;
import sg.bigo.game.friend.protocol.UpdateBuddyStatusReq;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Asking someone to be a friend leaves a pending request (status 0) in their list and pushes
 * AddMeReqNotify to them; answering it (1 accept, 2 or 3 ignore) pushes AddMeResNotify to the one
 * who asked, and an accept makes both friends. Buddy lists come in pages of 500, each buddy online
 * (status 0) while connected and offline (1) otherwise. Each side holds at most BUDDY_LIMIT
 * friends. The methods that a user of another device would use are public.
 */
public class FriendHandlers {

    static final int BUDDY_LIMIT = 500;
    static final int PAGE_SIZE = 500;
    static final int RES_OK = 200;
    static final int RES_ALREADY_BUDDY = 453;
    static final int RES_MY_LIMIT = 511;
    static final int RES_PEER_LIMIT = 512;
    static final int RES_NOT_FOUND = 404;

    private static final Map<GameServerStandIn, FriendHandlers> INSTALLED = new ConcurrentHashMap<>();

    private final GameServerStandIn server;
    private final UserInfoHandlers users;
    private final Map<Integer, Set<Integer>> buddies = new ConcurrentHashMap<>();
    /** The requests sent to each uid, newest first. */
    private final Map<Integer, List<AddBuddyOpInfo>> requests = new ConcurrentHashMap<>();

    private FriendHandlers(GameServerStandIn server) {
        this.server = server;
        this.users = UserInfoHandlers.install(server);
    }

    /**
     * Registers the handlers on server (once), with the user-info ones they need.
     */
    public static FriendHandlers install(GameServerStandIn server) {
        return INSTALLED.computeIfAbsent(server, s -> {
            FriendHandlers handlers = new FriendHandlers(s);
            handlers.register();
            return handlers;
        });
    }

    private void register() {
        server.registerHandler(new AddBuddyReq().uri(), this::addBuddyReq);
        server.registerHandler(new DelBuddyReq().uri(), this::delBuddyReq);
        server.registerHandler(new GetBuddyListReq().uri(), this::getBuddyList);
        server.registerHandler(new CheckIsBuddyReq().uri(), this::checkIsBuddy);
        server.registerHandler(new GetUserByShortIdReq().uri(), this::getUserByShortId);
        server.registerHandler(new GetBuddyNumReq().uri(), this::getBuddyNum);
        server.registerHandler(new FetchAddBuddyListReq().uri(), this::fetchAddBuddyList);
        server.registerHandler(new UpdateBuddyStatusReq().uri(), this::updateBuddyStatus);
    }

    public UserInfoHandlers users() {
        return users;
    }

    private synchronized Set<Integer> buddiesOf(int uid) {
        return buddies.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private synchronized List<AddBuddyOpInfo> requestsTo(int uid) {
        return requests.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    public synchronized boolean isBuddy(int uid, int peerUid) {
        return buddiesOf(uid).contains(peerUid);
    }

    /**
     * from asks peer to be a friend, leaving the message; answers AddBuddyRes's code.
     */
    public synchronized int addBuddy(int from, String fromName, int peer, String leftMsg) {
        if (isBuddy(from, peer)) {
            return RES_ALREADY_BUDDY;
        }
        if (buddiesOf(from).size() >= BUDDY_LIMIT) {
            return RES_MY_LIMIT;
        }
        if (buddiesOf(peer).size() >= BUDDY_LIMIT) {
            return RES_PEER_LIMIT;
        }
        UserExtraInfo info = users.get(from);
        AddBuddyOpInfo op = new AddBuddyOpInfo();
        op.peerUid = from;
        op.peerName = fromName == null || fromName.isEmpty() ? (info == null ? "" : info.name) : fromName;
        op.leftMsg = leftMsg;
        op.ts = (int) (System.currentTimeMillis() / 1000);
        if (info != null) {
            op.extraInfo.put("avatar", info.avatar == null ? "" : info.avatar);
            op.extraInfo.put("sex", String.valueOf(info.sex));
            op.extraInfo.put("shortid", String.valueOf(info.shortid));
        }
        List<AddBuddyOpInfo> list = requestsTo(peer);
        list.removeIf(old -> old.peerUid == from);
        list.add(0, op);
        server.events.add("buddy request " + (from & 0xFFFFFFFFL) + " -> " + (peer & 0xFFFFFFFFL));

        AddMeReqNotify notify = new AddMeReqNotify();
        notify.uid = from;
        notify.name = op.peerName;
        notify.description = leftMsg;
        server.push(peer, notify);
        return RES_OK;
    }

    /**
     * uid answers the request of requester: 1 accepts, 2 or 3 ignores; answers InviteResult's code.
     */
    public synchronized int answer(int uid, int requester, byte status) {
        AddBuddyOpInfo op = null;
        for (AddBuddyOpInfo candidate : requestsTo(uid)) {
            if (candidate.peerUid == requester) {
                op = candidate;
            }
        }
        if (op == null) {
            return RES_NOT_FOUND;
        }
        if (status == 1) {
            if (buddiesOf(uid).size() >= BUDDY_LIMIT) {
                return RES_MY_LIMIT;
            }
            if (buddiesOf(requester).size() >= BUDDY_LIMIT) {
                return RES_PEER_LIMIT;
            }
            buddiesOf(uid).add(requester);
            buddiesOf(requester).add(uid);
        }
        op.status = status;
        server.events.add("buddy answer " + (uid & 0xFFFFFFFFL) + " -> " + (requester & 0xFFFFFFFFL) + " " + status);

        UserExtraInfo info = users.get(uid);
        AddMeResNotify notify = new AddMeResNotify();
        notify.uid = uid;
        notify.name = info == null ? "" : info.name;
        notify.status = status;
        server.push(requester, notify);
        return RES_OK;
    }

    public synchronized void delete(int uid, int peerUid) {
        buddiesOf(uid).remove(peerUid);
        buddiesOf(peerUid).remove(uid);
        server.events.add("buddy delete " + (uid & 0xFFFFFFFFL) + " " + (peerUid & 0xFFFFFFFFL));
    }

    private void addBuddyReq(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        AddBuddyReq req = GameServerStandIn.read(frame, new AddBuddyReq());
        AddBuddyRes res = new AddBuddyRes();
        res.seqId = req.seqId;
        res.resCode = users.get(req.peerUid) == null ? RES_NOT_FOUND : addBuddy(session.uid, req.myName, req.peerUid, req.leftMsg);
        session.send(res);
    }

    private void delBuddyReq(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        DelBuddyReq req = GameServerStandIn.read(frame, new DelBuddyReq());
        delete(session.uid, req.peerUid);
        DelBuddyRes res = new DelBuddyRes();
        res.seqId = req.seqId;
        res.resCode = RES_OK;
        session.send(res);
    }

    private void getBuddyList(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        GetBuddyListReq req = GameServerStandIn.read(frame, new GetBuddyListReq());
        GetBuddyListRes res = new GetBuddyListRes();
        res.seqId = req.seqId;
        res.resCode = RES_OK;
        List<Integer> all;
        synchronized (this) {
            all = new ArrayList<>(buddiesOf(session.uid));
        }
        int from = Math.max(0, (req.page - 1) * PAGE_SIZE);
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            BuddyInfo buddy = new BuddyInfo();
            buddy.uid = all.get(i);
            buddy.status = (byte) (server.sessions.containsKey(buddy.uid) ? 0 : 1);
            res.buddyList.add(buddy);
        }
        session.send(res);
    }

    private void checkIsBuddy(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        CheckIsBuddyReq req = GameServerStandIn.read(frame, new CheckIsBuddyReq());
        CheckIsBuddyRes res = new CheckIsBuddyRes();
        res.seqId = req.seqId;
        res.resCode = RES_OK;
        for (int peer : req.peerUids) {
            res.statusMap.put(peer, (short) (isBuddy(session.uid, peer) ? 0 : 1));
        }
        session.send(res);
    }

    private void getUserByShortId(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        GetUserByShortIdReq req = GameServerStandIn.read(frame, new GetUserByShortIdReq());
        GetUserByShortIdRes res = new GetUserByShortIdRes();
        res.seqId = req.seqId;
        UserExtraInfo info = users.get(req.shortId);
        res.resCode = info == null ? RES_NOT_FOUND : RES_OK;
        if (info != null) {
            res.userInfo = info;
        }
        session.send(res);
    }

    private void getBuddyNum(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        GetBuddyNumReq req = GameServerStandIn.read(frame, new GetBuddyNumReq());
        GetBuddyNumRes res = new GetBuddyNumRes();
        res.seqId = req.seqId;
        res.resCode = RES_OK;
        synchronized (this) {
            res.buddyNum = buddiesOf(req.uid).size();
        }
        res.buddyLimit = (byte) (res.buddyNum >= BUDDY_LIMIT ? 1 : 0);
        session.send(res);
    }

    private void fetchAddBuddyList(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        FetchAddBuddyListReq req = GameServerStandIn.read(frame, new FetchAddBuddyListReq());
        FetchAddBuddyListRes res = new FetchAddBuddyListRes();
        res.seqId = req.seqId;
        res.resultCode = RES_OK;
        synchronized (this) {
            res.buddies.addAll(requestsTo(session.uid));
        }
        session.send(res);
    }

    private void updateBuddyStatus(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        UpdateBuddyStatusReq req = GameServerStandIn.read(frame, new UpdateBuddyStatusReq());
        InviteResult res = new InviteResult();
        res.seqId = req.seqId;
        res.resCode = answer(session.uid, req.uid, req.status);
        session.send(res);
    }
}
