/*
 * Ties ProtocolTask to GetBuddyNumRes, so doRequest yields a task whose result is that response
 * type.
 */
package sg.bigo.game.friend.repository;

import sg.bigo.game.friend.protocol.GetBuddyNumRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class GetBuddyNumRequest extends ProtocolTask<GetBuddyNumRes> {
    GetBuddyNumRequest(ProtoPacket request) {
        super(request);
    }
}
