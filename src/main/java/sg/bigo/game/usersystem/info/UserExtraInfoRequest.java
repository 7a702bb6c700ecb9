/*
 * Binds the protocol task base to GetUserInfoResponse; construction just passes the reference
 * packet to ProtocolTask.
 */
package sg.bigo.game.usersystem.info;

import sg.bigo.game.usersystem.info.protocol.GetUserInfoResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class UserExtraInfoRequest extends ProtocolTask<GetUserInfoResponse> {
    UserExtraInfoRequest(ProtoPacket referPack) {
        super(referPack);
    }
}
