/*
 * Binds a players-query packet to ProtocolTask, typing the reply as MatchPlayersResponse for
 * requestMatchInfos.
 */
package sg.bigo.game.match;

import sg.bigo.game.match.protocol.MatchPlayersResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class MatchPlayersRequest extends ProtocolTask<MatchPlayersResponse> {

    MatchPlayersRequest(ProtoPacket proto) {
        super(proto);
    }
}
