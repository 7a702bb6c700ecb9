/*
 * Ties ProtocolTask to GetBuddyListRes, so doRequest yields a task whose result is that response
 * type.
 */
package sg.bigo.game.friend.repository;

import sg.bigo.game.friend.protocol.GetBuddyListRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class GetBuddyListRequest extends ProtocolTask<GetBuddyListRes> {

    GetBuddyListRequest(ProtoPacket request) {
        super(request);
    }
}
