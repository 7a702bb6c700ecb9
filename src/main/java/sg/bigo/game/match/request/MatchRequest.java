/*
 * Package-private protocol task that sends the packet it is given and yields a MatchResponse;
 * MatchSync builds and runs one on each sync.
 */
package sg.bigo.game.match.request;

import sg.bigo.game.match.protocol.MatchResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

/**
 * Request for the game match list.
 */
final class MatchRequest extends ProtocolTask<MatchResponse> {

    MatchRequest(ProtoPacket request) {
        super(request);
    }

}
