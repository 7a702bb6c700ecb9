// Part of the stand-in for the game server (see GameServerStandIn): the team room of playing with
// a friend. Invite ops, the invite info pull and the start of an invite game are answered; the
// room's members get the user status and release pushes; an invite reaches the invited user as the
// push message that Google's push service would deliver, handed to pushSender.
package sg.bigo.game.standin;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import sg.bigo.game.GameInviteDataBean;
import sg.bigo.game.invitingfriend.protocol.GameInviteOpReq;
import sg.bigo.game.invitingfriend.protocol.GameInviteOpRes;
import sg.bigo.game.invitingfriend.protocol.GameInviteReleaseNotify;
import sg.bigo.game.invitingfriend.protocol.GamePullInviteInfoReq;
import sg.bigo.game.invitingfriend.protocol.GamePullInviteInfoRes;
import sg.bigo.game.invitingfriend.protocol.GameStartInviteGameReq;
import sg.bigo.game.invitingfriend.protocol.GameUpdateUserStatusNotify;
import sg.bigo.game.invitingfriend.protocol.GameUserStatusInfo;
import sg.bigo.game.invitingfriend.protocol.StartInviteGameRes;
import sg.bigo.game.match.protocol.UserGameMatchNotify;
import sg.bigo.game.utils.gson.GsonUtil;
import sg.bigo.sdk.push.PushPayload;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Rooms by invite id. The host is role 1, an invited user role 2; status 1 once in the room, 0
 * while only invited. Codes: 200 done, 514 the room is gone (started or canceled), 404 no room to
 * pull.
 */
public class InviteHandlers {

    static final int RES_OK = 200;
    static final int RES_NOT_FOUND = 404;
    static final int RES_ROOM_GONE = 514;

    static final byte OP_INVITE = 1;
    static final byte OP_CANCEL = 2;
    static final byte OP_ACCEPT = 3;
    static final byte OP_LEAVE = 4;

    /**
     * Takes a push message for a uid: the data of an FCM message, its payload under "msg".
     */
    public interface PushSender {
        void send(int uid, Map<String, String> data);
    }

    static final class Room {
        final long inviteId;
        final int gameType;
        final int bet;
        final int reason;
        final Map<Integer, GameUserStatusInfo> members = new LinkedHashMap<>();

        Room(long inviteId, int gameType, int bet, int reason) {
            this.inviteId = inviteId;
            this.gameType = gameType;
            this.bet = bet;
            this.reason = reason;
        }
    }

    private final GameServerStandIn server;
    private final Map<Long, Room> rooms = new HashMap<>();
    private long nextInviteId = 1000;
    /**
     * Where invite pushes go; while null they are only logged in the server's events.
     */
    public volatile PushSender pushSender;
    /**
     * Told each invite game that starts, after its members got the match notify.
     */
    public volatile Consumer<UserGameMatchNotify> gameStarter;

    private InviteHandlers(GameServerStandIn server) {
        this.server = server;
    }

    public static InviteHandlers install(GameServerStandIn server) {
        InviteHandlers handlers = new InviteHandlers(server);
        server.registerHandler(new GameInviteOpReq().uri(), handlers::inviteOp);
        server.registerHandler(new GamePullInviteInfoReq().uri(), handlers::pullInviteInfo);
        server.registerHandler(new GameStartInviteGameReq().uri(), handlers::startInviteGame);
        return handlers;
    }

    private synchronized void inviteOp(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        GameInviteOpReq req = GameServerStandIn.read(frame, new GameInviteOpReq());
        GameInviteOpRes res = new GameInviteOpRes();
        res.seqId = req.seqId;
        res.inviteId = req.inviteId;
        int uid = session.uid;
        Room room = rooms.get(req.inviteId);
        server.events.add("invite op " + req.op + " " + (uid & 0xFFFFFFFFL) + " " + req.inviteId);
        if (req.op == OP_INVITE && room == null && req.inviteId == 0) {
            room = createRoom(uid, req.gameType, req.bet, req.reason);
            res.inviteId = room.inviteId;
        }
        if (room == null) {
            res.resCode = RES_ROOM_GONE;
            session.send(res);
            return;
        }
        res.resCode = RES_OK;
        switch (req.op) {
            case OP_INVITE:
                for (Integer peer : req.peerUids) {
                    if (isPlaying(peer, room)) {
                        res.userStateMap.put(peer, 1);
                    } else {
                        invite(room, uid, peer);
                    }
                }
                break;
            case OP_CANCEL:
                rooms.remove(room.inviteId);
                for (GameUserStatusInfo member : room.members.values()) {
                    if (member.uid != uid && member.status == 1) {
                        GameInviteReleaseNotify notify = new GameInviteReleaseNotify();
                        notify.inviteId = room.inviteId;
                        server.push(member.uid, notify);
                    }
                }
                break;
            case OP_ACCEPT:
                GameUserStatusInfo me = room.members.get(uid);
                if (me == null) {
                    res.resCode = RES_ROOM_GONE;
                } else {
                    me.status = 1;
                }
                break;
            case OP_LEAVE:
                room.members.remove(uid);
                break;
            default:
                break;
        }
        res.roomNum = room.members.size();
        session.send(res);
        if (req.op != OP_CANCEL && res.resCode == RES_OK) {
            pushStatus(room);
        }
    }

    private synchronized void pullInviteInfo(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        GamePullInviteInfoReq req = GameServerStandIn.read(frame, new GamePullInviteInfoReq());
        GamePullInviteInfoRes res = new GamePullInviteInfoRes();
        res.seqId = req.seqId;
        res.resCode = RES_NOT_FOUND;
        for (Room room : rooms.values()) {
            GameUserStatusInfo me = room.members.get(session.uid);
            if (me != null && me.status == 1) {
                res.resCode = RES_OK;
                res.inviteId = room.inviteId;
                res.gameType = room.gameType;
                res.bet = room.bet;
                res.roomNum = room.members.size();
                res.userStatusList.addAll(room.members.values());
            }
        }
        server.events.add("invite pull " + (session.uid & 0xFFFFFFFFL) + " " + res.resCode);
        session.send(res);
    }

    private void startInviteGame(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        GameStartInviteGameReq req = GameServerStandIn.read(frame, new GameStartInviteGameReq());
        StartInviteGameRes res = new StartInviteGameRes();
        res.seqId = req.seqId;
        UserGameMatchNotify notify = new UserGameMatchNotify();
        synchronized (this) {
            Room room = rooms.get(req.inviteId);
            GameUserStatusInfo me = room == null ? null : room.members.get(session.uid);
            if (me == null || me.role != 1) {
                res.resCode = RES_ROOM_GONE;
                session.send(res);
                return;
            }
            rooms.remove(room.inviteId);
            res.resCode = RES_OK;
            notify.resCode = RES_OK;
            notify.gameType = room.gameType;
            notify.inviteId = room.inviteId;
            for (GameUserStatusInfo member : room.members.values()) {
                if (member.status == 1) {
                    notify.players.add(member.uid);
                }
            }
            notify.num = notify.players.size();
        }
        server.events.add("invite start " + req.inviteId);
        session.send(res);
        for (Integer player : notify.players) {
            server.push(player, notify);
        }
        Consumer<UserGameMatchNotify> starter = gameStarter;
        if (starter != null) {
            starter.accept(notify);
        }
    }

    /**
     * The stand-in friend fromUid, who has no connection, opens a room and invites toUid; returns
     * the invite id.
     */
    public synchronized long inviteFrom(int fromUid, int toUid, int gameType) {
        Room room = createRoom(fromUid, gameType, 0, 0);
        invite(room, fromUid, toUid);
        return room.inviteId;
    }

    /**
     * The stand-in friend uid takes the invite into room inviteId (status 1 true) or leaves it;
     * the room's members are told.
     */
    public synchronized void answer(int uid, long inviteId, boolean accept) {
        Room room = rooms.get(inviteId);
        if (room == null) {
            return;
        }
        if (accept) {
            GameUserStatusInfo member = room.members.get(uid);
            if (member != null) {
                member.status = 1;
            }
        } else {
            room.members.remove(uid);
        }
        server.events.add("invite answer " + (uid & 0xFFFFFFFFL) + " " + inviteId + " " + accept);
        pushStatus(room);
    }

    private Room createRoom(int hostUid, int gameType, int bet, int reason) {
        Room room = new Room(++nextInviteId, gameType, bet, reason);
        GameUserStatusInfo host = new GameUserStatusInfo();
        host.uid = hostUid;
        host.role = 1;
        host.status = 1;
        room.members.put(hostUid, host);
        rooms.put(room.inviteId, room);
        return room;
    }

    private boolean isPlaying(int uid, Room except) {
        for (Room room : rooms.values()) {
            GameUserStatusInfo member = room.members.get(uid);
            if (room != except && member != null && member.status == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds peer to the room as invited and sends it the invite push (type 32) whose reserved text is
     * the invite as the app reads it.
     */
    private void invite(Room room, int inviter, int peer) {
        if (!room.members.containsKey(peer)) {
            GameUserStatusInfo member = new GameUserStatusInfo();
            member.uid = peer;
            member.role = 2;
            room.members.put(peer, member);
        }
        GameInviteDataBean invite = new GameInviteDataBean();
        invite.inviteId = room.inviteId;
        invite.gameType = room.gameType;
        invite.bet = room.bet;
        invite.reason = room.reason;
        invite.inviter = inviter;
        invite.nickName = "Player " + (inviter & 0xFFFFFFFFL);
        invite.msg = invite.nickName + " invites you to play";
        PushPayload payload = new PushPayload();
        payload.msgType = 32;
        payload.title = invite.nickName;
        payload.content = invite.msg;
        payload.reserved = GsonUtil.toJson(invite);
        Map<String, String> data = new HashMap<>();
        data.put("msg", PushPayload.encode(payload));
        server.events.add("invite push " + (peer & 0xFFFFFFFFL) + " " + room.inviteId);
        PushSender sender = pushSender;
        if (sender != null) {
            sender.send(peer, data);
        }
    }

    /**
     * Tells the members in the room the status of everyone in or invited to it.
     */
    private void pushStatus(Room room) {
        GameUpdateUserStatusNotify notify = new GameUpdateUserStatusNotify();
        notify.inviteId = room.inviteId;
        notify.userStatusList.addAll(room.members.values());
        List<Integer> present = new ArrayList<>();
        for (GameUserStatusInfo member : room.members.values()) {
            if (member.status == 1) {
                present.add(member.uid);
            }
        }
        for (Integer uid : present) {
            server.push(uid, notify);
        }
    }
}
