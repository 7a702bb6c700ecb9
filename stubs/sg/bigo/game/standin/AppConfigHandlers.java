// Part of the stand-in for the game server (see GameServerStandIn): the app's remote config, the
// client info the app uploads once logged in, and the SDK settings by device.
package sg.bigo.game.standin;

import java.nio.ByteBuffer;

import sg.bigo.game.collocation.proto.AppConfigReq;
import sg.bigo.game.collocation.proto.AppConfigRes;
import sg.bigo.game.profile.userinfo.protocol.ClientInfoReq;
import sg.bigo.game.profile.userinfo.protocol.ClientInfoRes;
import sg.bigo.game.proto.messages.GetAppVoiceModeReq;
import sg.bigo.game.proto.messages.GetAppVoiceModeRes;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * The remote config is answered with 200 and CONFIG, kept as an event ("app config uid items");
 * a client info upload is kept as an event ("client info uid model") and answered with 200; the
 * SDK settings are answered with none set for the device.
 */
public final class AppConfigHandlers {

    /**
     * The config items the app reads: match times, the share domain, the other apps and the
     * invite limit (the times and the limit as the app's own defaults).
     */
    public static final String CONFIG = "{\"game_match\":{\"lock_time\":30,\"timeout\":5},"
            + "\"backup_domain\":{\"share_url\":\"http://share.example\"},"
            + "\"app_list\":[{\"id\":61,\"name\":\"Mini Game\"}],\"cf_game_setting\":{\"invite_number\":8}}";

    private final GameServerStandIn server;

    private AppConfigHandlers(GameServerStandIn server) {
        this.server = server;
    }

    public static void install(GameServerStandIn server) {
        AppConfigHandlers handlers = new AppConfigHandlers(server);
        server.registerHandler(new AppConfigReq().uri(), handlers::appConfig);
        server.registerHandler(new ClientInfoReq().uri(), handlers::clientInfo);
        server.registerHandler(new GetAppVoiceModeReq().uri(), handlers::sdkSettings);
    }

    private void appConfig(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        AppConfigReq req = GameServerStandIn.read(frame, new AppConfigReq());
        server.events.add("app config " + (req.uid & 0xFFFFFFFFL) + " " + req.configItems);
        AppConfigRes res = new AppConfigRes();
        res.appId = req.appId;
        res.seqId = req.seqId;
        res.resCode = 200;
        res.configContent = CONFIG;
        session.send(res);
    }

    private void clientInfo(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        ClientInfoReq req = GameServerStandIn.read(frame, new ClientInfoReq());
        server.events.add("client info " + (session.uid & 0xFFFFFFFFL) + " " + req.model);
        ClientInfoRes res = new ClientInfoRes();
        res.seqId = req.seqId;
        res.resCode = 200;
        session.send(res);
    }

    private void sdkSettings(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        GetAppVoiceModeReq req = GameServerStandIn.read(frame, new GetAppVoiceModeReq());
        GetAppVoiceModeRes res = new GetAppVoiceModeRes();
        res.seqId = req.seqId;
        session.send(res);
    }
}
