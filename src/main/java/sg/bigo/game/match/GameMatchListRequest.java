package sg.bigo.game.match;

import sg.bigo.game.match.proto.MatchListResponse;
import sg.bigo.game.utils.protocol.ProtocolRequest;
import sg.bigo.svcapi.ProtoPacket;

/**
 * Typed request whose reply is parsed as a MatchListResponse.
 */
final class GameMatchListRequest extends ProtocolRequest<MatchListResponse> {
    GameMatchListRequest(ProtoPacket svc) {
        super(svc);
    }
}
