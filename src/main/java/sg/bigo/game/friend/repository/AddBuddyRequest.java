/*
 * Ties ProtocolTask to AddBuddyRes, so doRequest yields a task whose result is that response.
 */
package sg.bigo.game.friend.repository;

import sg.bigo.game.friend.protocol.AddBuddyRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class AddBuddyRequest extends ProtocolTask<AddBuddyRes> {

    AddBuddyRequest(ProtoPacket request) {
        super(request);
    }
}
