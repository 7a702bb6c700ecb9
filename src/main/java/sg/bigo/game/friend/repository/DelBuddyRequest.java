/*
 * Ties ProtocolTask to DelBuddyRes, so doRequest yields a task whose result is that response.
 */
package sg.bigo.game.friend.repository;

import sg.bigo.game.friend.protocol.DelBuddyRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class DelBuddyRequest extends ProtocolTask<DelBuddyRes> {
    DelBuddyRequest(ProtoPacket request) {
        super(request);
    }
}
