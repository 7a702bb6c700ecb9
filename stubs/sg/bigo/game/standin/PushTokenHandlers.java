// Part of the stand-in for the game server (see GameServerStandIn): the push service's register
// and removal of a device's push token.
package sg.bigo.game.standin;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.sdk.push.proto.RemoveTokenReq;
import sg.bigo.sdk.push.proto.RemoveTokenRes;
import sg.bigo.sdk.push.proto.UpdateTokenReq;
import sg.bigo.sdk.push.proto.UpdateTokenRes;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Keeps the token registered for each uid. An empty token is refused as invalid (opRes 2).
 */
public class PushTokenHandlers {

    /**
     * The registered tokens by uid.
     */
    public final Map<Integer, String> tokens = new ConcurrentHashMap<>();
    private final GameServerStandIn server;

    private PushTokenHandlers(GameServerStandIn server) {
        this.server = server;
    }

    public static PushTokenHandlers install(GameServerStandIn server) {
        PushTokenHandlers handlers = new PushTokenHandlers(server);
        server.registerHandler(UpdateTokenReq.URI, handlers::updateToken);
        server.registerHandler(RemoveTokenReq.URI, handlers::removeToken);
        return handlers;
    }

    private void updateToken(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        UpdateTokenReq req = GameServerStandIn.read(frame, new UpdateTokenReq());
        UpdateTokenRes res = new UpdateTokenRes();
        res.seqId = req.seqId;
        res.uid = req.uid;
        String token = req.token == null ? "" : new String(req.token, StandardCharsets.UTF_8);
        if (token.isEmpty()) {
            res.opRes = 2;
        } else {
            tokens.put(req.uid, token);
        }
        server.events.add("push token update " + (req.uid & 0xFFFFFFFFL) + " " + res.opRes);
        session.send(res);
    }

    private void removeToken(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        RemoveTokenReq req = GameServerStandIn.read(frame, new RemoveTokenReq());
        RemoveTokenRes res = new RemoveTokenRes();
        res.seqId = req.seqId;
        res.resCode = 200;
        tokens.remove(req.uid);
        server.events.add("push token remove " + (req.uid & 0xFFFFFFFFL));
        session.send(res);
    }
}
