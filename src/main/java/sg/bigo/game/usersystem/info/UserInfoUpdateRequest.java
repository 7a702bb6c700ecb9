/*
 * Binds the protocol task base to GetMyUserInfoResponse; construction just passes the reference
 * packet to ProtocolTask.
 */
package sg.bigo.game.usersystem.info;

import sg.bigo.game.usersystem.info.protocol.GetMyUserInfoResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class UserInfoUpdateRequest extends ProtocolTask<GetMyUserInfoResponse> {
    UserInfoUpdateRequest(ProtoPacket referPack) {
        super(referPack);
    }
}
