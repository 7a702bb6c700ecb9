// Part of the stand-in for the game's servers (see GameServerStandIn): the requests of the home
// and settings screens, the location upload and the user's feedback.
package sg.bigo.game.standin;

import java.nio.ByteBuffer;

import sg.bigo.game.location.UploadLocationReq;
import sg.bigo.game.location.UploadLocationRes;
import sg.bigo.game.proto.feedback.FeedbackRequest;
import sg.bigo.game.proto.feedback.FeedbackResponse;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * A location upload is kept as an event ("location uid lat,lng city") and answered with 200 and
 * the location code the server settles on (the located one, else the system's); a feedback is kept
 * as an event ("feedback uid content") and answered with 200.
 */
public final class HomeHandlers {

    static final int RES_OK = 200;

    private final GameServerStandIn server;

    private HomeHandlers(GameServerStandIn server) {
        this.server = server;
    }

    public static void install(GameServerStandIn server) {
        HomeHandlers handlers = new HomeHandlers(server);
        server.registerHandler(new UploadLocationReq().uri(), handlers::uploadLocation);
        server.registerHandler(FeedbackRequest.URI, handlers::feedback);
    }

    private void uploadLocation(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        UploadLocationReq req = GameServerStandIn.read(frame, new UploadLocationReq());
        server.events.add("location " + (req.uid & 0xFFFFFFFFL) + " " + req.lat + "," + req.lng + " " + req.city);
        UploadLocationRes res = new UploadLocationRes();
        res.seqId = req.seqId;
        res.resCode = RES_OK;
        res.calCodeLoc = req.codeLoc != null && !req.codeLoc.isEmpty() ? req.codeLoc : req.codeSys;
        session.send(res);
    }

    private void feedback(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        FeedbackRequest req = GameServerStandIn.read(frame, new FeedbackRequest());
        server.events.add("feedback " + (req.uid & 0xFFFFFFFFL) + " " + req.content);
        FeedbackResponse res = new FeedbackResponse();
        res.seqId = req.seqId;
        res.resCode = RES_OK;
        session.send(res);
    }
}
