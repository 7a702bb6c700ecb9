/*
 * Ties ProtocolTask to CheckIsBuddyRes, so doRequest yields a task whose result is that response
 * type.
 */
package sg.bigo.game.friend.repository;

import sg.bigo.game.friend.protocol.CheckIsBuddyRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class CheckIsBuddyRequest extends ProtocolTask<CheckIsBuddyRes> {
    CheckIsBuddyRequest(ProtoPacket request) {
        super(request);
    }
}
