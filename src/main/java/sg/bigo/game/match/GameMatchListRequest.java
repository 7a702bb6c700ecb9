package sg.bigo.game.match;

import sg.bigo.game.match.proto.MatchListResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

/**
 * Typed request whose reply is parsed as a MatchListResponse.
 */
final class GameMatchListRequest extends ProtocolTask<MatchListResponse> {
    GameMatchListRequest(ProtoPacket svc) {
        super(svc);
    }
}
