package sg.bigo.game.match;

import sg.bigo.game.match.protocol.MatchStartResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

/**
 * Typed request whose reply is parsed as a MatchStartResponse.
 */
final class StartMatchRequest extends ProtocolTask<MatchStartResponse> {
    StartMatchRequest(ProtoPacket svc) {
        super(svc);
    }
}
