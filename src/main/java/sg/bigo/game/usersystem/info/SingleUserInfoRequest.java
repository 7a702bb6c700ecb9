/*
 * Binds the protocol task base to RegisterUserInfoResponse; construction just passes the reference
 * packet to ProtocolTask.
 */
package sg.bigo.game.usersystem.info;

import sg.bigo.game.usersystem.info.protocol.RegisterUserInfoResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class SingleUserInfoRequest extends ProtocolTask<RegisterUserInfoResponse> {
    SingleUserInfoRequest(ProtoPacket referPack) {
        super(referPack);
    }
}
