package sg.bigo.game.match;

import sg.bigo.game.match.proto.CancelMatchResponse;
import sg.bigo.game.utils.protocol.ProtocolRequest;
import sg.bigo.svcapi.ProtoPacket;

/**
 * Typed request whose reply is parsed as a CancelMatchResponse.
 */
final class CancelMatchRequest extends ProtocolRequest<CancelMatchResponse> {
    CancelMatchRequest(ProtoPacket svc) {
        super(svc);
    }
}
