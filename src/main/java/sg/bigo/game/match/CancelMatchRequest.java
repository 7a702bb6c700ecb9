package sg.bigo.game.match;

import sg.bigo.game.match.protocol.MatchCancelResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

/**
 * Typed request whose reply is parsed as a MatchCancelResponse.
 */
final class CancelMatchRequest extends ProtocolTask<MatchCancelResponse> {
    CancelMatchRequest(ProtoPacket svc) {
        super(svc);
    }
}
