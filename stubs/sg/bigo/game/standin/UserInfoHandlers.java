// Part of the stand-in for the game's servers (see GameServerStandIn): the user-info service, which
// keeps each user's name, gender and avatar URL in memory, and the upload-token service the avatar
// upload asks first.
package sg.bigo.game.standin;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.game.network.uploadproto.FetchConfig;
import sg.bigo.game.network.uploadproto.FetchParams;
import sg.bigo.game.usersystem.info.protocol.BatchGetUserInfoRequest;
import sg.bigo.game.usersystem.info.protocol.BatchGetUserInfoResponse;
import sg.bigo.game.usersystem.info.protocol.GetMyUserInfoRequest;
import sg.bigo.game.usersystem.info.protocol.GetMyUserInfoResponse;
import sg.bigo.game.usersystem.info.protocol.GetUserInfoRequest;
import sg.bigo.game.usersystem.info.protocol.GetUserInfoResponse;
import sg.bigo.game.usersystem.info.protocol.RegisterUserInfoRequest;
import sg.bigo.game.usersystem.info.protocol.RegisterUserInfoResponse;
import sg.bigo.game.usersystem.info.protocol.UpdateUserInfoRequest;
import sg.bigo.game.usersystem.info.protocol.UpdateUserInfoResponse;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * A user is known once registered (by the app's RegisterUserInfoRequest, or by registerUser for a
 * user of another device); its short id is its uid. Asking for or updating the own info before
 * registering answers 30, as the client expects; an unknown uid answers 404.
 */
public class UserInfoHandlers {

    static final int RES_OK = 200;
    static final int RES_UNREGISTERED = 30;
    static final int RES_NOT_FOUND = 404;

    private static final Map<GameServerStandIn, UserInfoHandlers> INSTALLED = new ConcurrentHashMap<>();

    private final GameServerStandIn server;
    private final Map<Integer, UserExtraInfo> users = new ConcurrentHashMap<>();

    private UserInfoHandlers(GameServerStandIn server) {
        this.server = server;
    }

    /**
     * Registers the handlers on server (once) and returns its user store.
     */
    public static UserInfoHandlers install(GameServerStandIn server) {
        return INSTALLED.computeIfAbsent(server, s -> {
            UserInfoHandlers handlers = new UserInfoHandlers(s);
            handlers.register();
            return handlers;
        });
    }

    private void register() {
        server.registerHandler(new RegisterUserInfoRequest().uri(), this::registerInfo);
        server.registerHandler(new GetMyUserInfoRequest().uri(), this::getMyInfo);
        server.registerHandler(new GetUserInfoRequest().uri(), this::getInfo);
        server.registerHandler(new BatchGetUserInfoRequest().uri(), this::batchGetInfo);
        server.registerHandler(new UpdateUserInfoRequest().uri(), this::updateInfo);
        server.registerHandler(new FetchConfig().uri(), this::uploadToken);
    }

    /**
     * A user registered from another device: a new uid with this profile.
     */
    public int registerUser(String name, short sex, String avatar) {
        UserExtraInfo info = new UserExtraInfo();
        info.uid = server.nextUid.incrementAndGet();
        info.name = name;
        info.avatar = avatar;
        setSex(info, sex);
        store(info);
        return info.uid;
    }

    /**
     * The stored profile of uid, or null; a stand-in player of a game (PlayHandlers) has one of
     * its own.
     */
    public UserExtraInfo get(int uid) {
        String standIn = PlayHandlers.standInName(uid);
        if (standIn != null && !users.containsKey(uid)) {
            UserExtraInfo info = new UserExtraInfo();
            info.uid = uid;
            info.name = standIn;
            short sex = (short) (uid % 2 + 1);
            // the app's local avatars alternate male, female
            info.avatar = "LocalAvatar-ver.1-" + ((uid / 2) % 4 * 2 + sex - 1);
            setSex(info, sex);
            store(info);
        }
        return users.get(uid);
    }

    private void store(UserExtraInfo info) {
        info.shortid = info.uid;
        users.put(info.uid, info);
        server.events.add("user info " + (info.uid & 0xFFFFFFFFL) + " " + info.name + " " + info.sex + " " + info.avatar);
    }

    private static void setSex(UserExtraInfo info, short sex) {
        info.sex = sex;
        if (sex > 0) {
            info.extra_info.put("extra_int1", String.valueOf(sex));
        }
    }

    private void registerInfo(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        RegisterUserInfoRequest req = GameServerStandIn.read(frame, new RegisterUserInfoRequest());
        UserExtraInfo info = new UserExtraInfo();
        info.uid = req.userInfo.uid != 0 ? req.userInfo.uid : session.uid;
        info.name = req.userInfo.name;
        info.avatar = req.userInfo.avatar;
        setSex(info, req.userInfo.sex);
        store(info);
        RegisterUserInfoResponse res = new RegisterUserInfoResponse();
        res.seqId = req.seqId;
        res.resCode = RES_OK;
        session.send(res);
    }

    private void getMyInfo(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        GetMyUserInfoRequest req = GameServerStandIn.read(frame, new GetMyUserInfoRequest());
        GetMyUserInfoResponse res = new GetMyUserInfoResponse();
        res.seqId = req.seqId;
        UserExtraInfo info = users.get(session.uid);
        res.resCode = info == null ? RES_UNREGISTERED : RES_OK;
        if (info != null) {
            res.userInfo = info;
        }
        session.send(res);
    }

    private void getInfo(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        GetUserInfoRequest req = GameServerStandIn.read(frame, new GetUserInfoRequest());
        GetUserInfoResponse res = new GetUserInfoResponse();
        res.seqId = req.seqId;
        UserExtraInfo info = get(req.uid);
        res.resCode = info == null ? RES_NOT_FOUND : RES_OK;
        if (info != null) {
            res.userInfo = info;
        }
        session.send(res);
    }

    private void batchGetInfo(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        BatchGetUserInfoRequest req = GameServerStandIn.read(frame, new BatchGetUserInfoRequest());
        BatchGetUserInfoResponse res = new BatchGetUserInfoResponse();
        res.seqId = req.seqId;
        res.resCode = RES_OK;
        for (int uid : req.uids) {
            UserExtraInfo info = get(uid);
            if (info != null) {
                res.userInfos.add(info);
            }
        }
        session.send(res);
    }

    private void updateInfo(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        UpdateUserInfoRequest req = GameServerStandIn.read(frame, new UpdateUserInfoRequest());
        UpdateUserInfoResponse res = new UpdateUserInfoResponse();
        res.seqId = req.seqId;
        UserExtraInfo info = users.get(session.uid);
        if (info == null || req.uid != session.uid) {
            res.resCode = RES_UNREGISTERED;
        } else {
            if (req.infos.containsKey("name")) {
                info.name = req.infos.get("name");
            }
            if (req.infos.containsKey("avatar")) {
                info.avatar = req.infos.get("avatar");
            }
            if (req.infos.containsKey("sex")) {
                setSex(info, Short.parseShort(req.infos.get("sex")));
            }
            store(info);
            res.resCode = RES_OK;
        }
        session.send(res);
    }

    private void uploadToken(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        FetchConfig req = GameServerStandIn.read(frame, new FetchConfig());
        FetchParams res = new FetchParams();
        res.seqId = req.seqId;
        res.resCode = RES_OK;
        res.uploadToken = "upload-token-" + (session.uid & 0xFFFFFFFFL) + "-" + req.type;
        session.send(res);
    }
}
