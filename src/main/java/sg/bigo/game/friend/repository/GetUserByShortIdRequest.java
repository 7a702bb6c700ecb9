/*
 * Ties ProtocolTask to GetUserByShortIdRes, so doRequest yields a task whose result is that
 * response type.
 */
package sg.bigo.game.friend.repository;

import sg.bigo.game.friend.protocol.GetUserByShortIdRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class GetUserByShortIdRequest extends ProtocolTask<GetUserByShortIdRes> {

    GetUserByShortIdRequest(ProtoPacket request) {
        super(request);
    }
}
