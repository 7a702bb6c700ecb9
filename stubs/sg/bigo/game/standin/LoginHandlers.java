// Part of the stand-in for the game's LBS and linkd servers (see GameServerStandIn): the login,
// keep-alive and logout handlers.
package sg.bigo.game.standin;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.game.proto.bind.BindThirdPartResponse;
import sg.bigo.game.proto.bind.ThirdPartBindRequest;
import sg.bigo.sdk.network.lbs.LbsLoginReq;
import sg.bigo.sdk.network.lbs.LbsLoginRes;
import sg.bigo.sdk.network.linkd.LinkdCommand;
import sg.bigo.sdk.network.linkd.LinkdLoginReq;
import sg.bigo.sdk.network.linkd.LinkdLoginRes;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.util.AdIdStore;

/**
 * LBS login: a visitor gets a new uid, a cookie login keeps its uid, a third-party login gets the
 * uid its open id was bound to (or a uid of its own); each gets a cookie derived from its uid and
 * this server as its linkd. Linkd login takes a uid with its cookie and makes the connection that
 * uid's push target. Binding a Facebook token binds its open id ("fb_" and the token's hash, as the
 * client logs in with it) to the signed-in uid: 200 the first time, 409 when already bound.
 */
class LoginHandlers {

    static final int RES_OK = 0;
    static final int RES_BAD_COOKIE = 28;

    static final int RES_BIND_OK = 200;
    static final int RES_BIND_EXISTS = 409;

    private final GameServerStandIn server;
    private final Map<String, Integer> boundOpenIds = new ConcurrentHashMap<>();

    LoginHandlers(GameServerStandIn server) {
        this.server = server;
    }

    void register() {
        server.registerHandler(LbsLoginReq.URI, this::lbsLogin);
        server.registerHandler(LinkdLoginReq.URI, this::linkdLogin);
        server.registerHandler(new ThirdPartBindRequest().uri(), this::bind);
        server.registerHandler(LinkdCommand.URI_PING, (session, frame) -> answer(session, frame, LinkdCommand.URI_PING_RES));
        server.registerHandler(LinkdCommand.URI_LOGOUT, (session, frame) -> answer(session, frame, LinkdCommand.URI_LOGOUT_RES));
    }

    private void lbsLogin(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        LbsLoginReq req = GameServerStandIn.read(frame, new LbsLoginReq());
        LbsLoginRes res = new LbsLoginRes();
        res.seqId = req.seqId;
        switch (req.authType) {
            case LbsLoginReq.AUTH_VISITOR:
                res.uid = server.nextUid.incrementAndGet();
                res.userName = "visitor" + res.uid;
                server.events.add("lbs visitor " + res.uid);
                break;
            case LbsLoginReq.AUTH_COOKIE:
                res.uid = req.uid;
                res.resCode = Arrays.equals(req.cookie, cookieOf(req.uid)) ? RES_OK : RES_BAD_COOKIE;
                server.events.add("lbs cookie " + (req.uid & 0xFFFFFFFFL) + " " + res.resCode);
                break;
            default:
                res.uid = boundOpenIds.getOrDefault(req.userName, 200000 + (req.userName.hashCode() & 0xFFFF));
                res.userName = req.userName;
                server.events.add("lbs oauth " + res.uid);
                break;
        }
        if (res.resCode == RES_OK) {
            res.cookie = cookieOf(res.uid);
            res.clientIp = AdIdStore.ipBytesToInt(new byte[]{127, 0, 0, 1});
            res.timestamp = (int) (System.currentTimeMillis() / 1000);
            res.linkdIps.add(res.clientIp);
            res.linkdPorts.add((short) session.getPort());
        }
        session.send(res);
    }

    private void bind(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        ThirdPartBindRequest req = GameServerStandIn.read(frame, new ThirdPartBindRequest());
        BindThirdPartResponse res = new BindThirdPartResponse();
        res.seqId = req.seqId;
        Integer bound = boundOpenIds.putIfAbsent("fb_" + AdIdStore.hash(req.token), session.uid);
        res.resCode = bound == null ? RES_BIND_OK : RES_BIND_EXISTS;
        server.events.add("bind " + req.type + " " + (session.uid & 0xFFFFFFFFL) + " " + res.resCode);
        session.send(res);
    }

    private void linkdLogin(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        LinkdLoginReq req = GameServerStandIn.read(frame, new LinkdLoginReq());
        LinkdLoginRes res = new LinkdLoginRes();
        res.seqId = req.seqId;
        res.uid = req.uid;
        res.resCode = Arrays.equals(req.cookie, cookieOf(req.uid)) ? RES_OK : RES_BAD_COOKIE;
        res.clientIp = AdIdStore.ipBytesToInt(new byte[]{127, 0, 0, 1});
        res.timestamp = (int) (System.currentTimeMillis() / 1000);
        if (res.resCode == RES_OK) {
            session.uid = req.uid;
            server.sessions.put(req.uid, session);
        }
        server.events.add("linkd login " + (req.uid & 0xFFFFFFFFL) + " " + res.resCode);
        session.send(res);
    }

    private void answer(GameServerStandIn.Session session, ByteBuffer frame, int resUri) throws InvalidProtocolData {
        LinkdCommand req = GameServerStandIn.read(frame, new LinkdCommand(frame.getInt(4)));
        LinkdCommand res = new LinkdCommand(resUri);
        res.seqId = req.seqId;
        res.uid = session.uid;
        server.events.add("linkd " + req.uri() + " " + (session.uid & 0xFFFFFFFFL));
        session.send(res);
    }

    static byte[] cookieOf(int uid) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(("stand-in cookie " + uid).getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
