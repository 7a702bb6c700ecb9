package sg.bigo.game.match;

import sg.bigo.game.match.proto.StartMatchResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

/**
 * Typed request whose reply is parsed as a StartMatchResponse.
 */
final class StartMatchRequest extends ProtocolTask<StartMatchResponse> {
    StartMatchRequest(ProtoPacket svc) {
        super(svc);
    }
}
