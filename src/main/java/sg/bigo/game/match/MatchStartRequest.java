/*
 * Binds a start packet to ProtocolTask so that doRequest yields a MatchStartResponse.
 */
package sg.bigo.game.match;

import sg.bigo.game.match.protocol.MatchStartResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class MatchStartRequest extends ProtocolTask<MatchStartResponse> {

    MatchStartRequest(ProtoPacket proto) {
        super(proto);
    }
}
