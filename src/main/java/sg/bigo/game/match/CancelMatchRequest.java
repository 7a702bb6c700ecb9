package sg.bigo.game.match;

import sg.bigo.game.match.proto.CancelMatchResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

/**
 * Typed request whose reply is parsed as a CancelMatchResponse.
 */
final class CancelMatchRequest extends ProtocolTask<CancelMatchResponse> {
    CancelMatchRequest(ProtoPacket svc) {
        super(svc);
    }
}
