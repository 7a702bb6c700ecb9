package sg.bigo.game.match;

import sg.bigo.game.match.proto.StartMatchResponse;
import sg.bigo.game.utils.protocol.ProtocolRequest;
import sg.bigo.svcapi.ProtoPacket;

/**
 * Typed request whose reply is parsed as a StartMatchResponse.
 */
final class StartMatchRequest extends ProtocolRequest<StartMatchResponse> {
    StartMatchRequest(ProtoPacket svc) {
        super(svc);
    }
}
