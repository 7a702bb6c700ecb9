/*
 * Binds the protocol task base to BatchGetUserInfoResponse; construction just passes the reference
 * packet to ProtocolTask.
 */
package sg.bigo.game.usersystem.info;

import sg.bigo.game.usersystem.info.protocol.BatchGetUserInfoResponse;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class UserInfoPushRequest extends ProtocolTask<BatchGetUserInfoResponse> {
    UserInfoPushRequest(ProtoPacket referPack) {
        super(referPack);
    }
}
