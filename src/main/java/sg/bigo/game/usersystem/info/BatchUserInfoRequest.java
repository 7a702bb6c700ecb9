/*
 * Binds the protocol task base to UpdateUserInfoResponse; construction just passes the reference
 * packet to ProtocolTask.
 */
package sg.bigo.game.usersystem.info;

import sg.bigo.game.usersystem.info.protocol.UpdateUserInfoResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class BatchUserInfoRequest extends ProtocolTask<UpdateUserInfoResponse> {
    BatchUserInfoRequest(ProtoPacket referPack) {
        super(referPack);
    }
}
