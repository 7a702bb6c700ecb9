/*
 * Binds ProtocolTask to the InviteResult reply type; BuddyRequests.updateBuddyStatus builds it
 * with an UpdateBuddyStatusReq.
 */
package sg.bigo.game.friend.request;

import sg.bigo.game.friend.protocol.InviteResult;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class UpdateBuddyStatusRequest extends ProtocolTask<InviteResult> {
    UpdateBuddyStatusRequest(ProtoPacket protoPacket) {
        super(protoPacket);
    }
}
