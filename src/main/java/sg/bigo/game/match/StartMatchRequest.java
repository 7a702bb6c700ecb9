package sg.bigo.game.match;

import sg.bigo.game.match.proto.StartMatchResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.RequestProtocol;

/**
 * Typed request whose reply is parsed as a StartMatchResponse.
 */
final class StartMatchRequest extends ProtocolTask<StartMatchResponse> {
    StartMatchRequest(RequestProtocol svc) {
        super(svc);
    }
}
