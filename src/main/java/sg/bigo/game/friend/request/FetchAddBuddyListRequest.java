/*
 * Binds ProtocolTask to the FetchAddBuddyListRes reply type; BuddyRequests.fetchAddBuddyList
 * builds it with a FetchAddBuddyListReq.
 */
package sg.bigo.game.friend.request;

import sg.bigo.game.friend.protocol.FetchAddBuddyListRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class FetchAddBuddyListRequest extends ProtocolTask<FetchAddBuddyListRes> {
    FetchAddBuddyListRequest(ProtoPacket protoPacket) {
        super(protoPacket);
    }
}
