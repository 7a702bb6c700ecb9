package sg.bigo.game.match;

import sg.bigo.game.match.protocol.MatchResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

/**
 * Typed request whose reply is parsed as a MatchResponse.
 */
final class GameMatchListRequest extends ProtocolTask<MatchResponse> {
    GameMatchListRequest(ProtoPacket svc) {
        super(svc);
    }
}
