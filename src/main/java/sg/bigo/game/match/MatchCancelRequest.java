/*
 * Binds a cancel packet to ProtocolTask so that its reply is typed as MatchCancelResponse.
 */
package sg.bigo.game.match;

import sg.bigo.game.match.protocol.MatchCancelResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class MatchCancelRequest extends ProtocolTask<MatchCancelResponse> {

    MatchCancelRequest(ProtoPacket proto) {
        super(proto);
    }
}
