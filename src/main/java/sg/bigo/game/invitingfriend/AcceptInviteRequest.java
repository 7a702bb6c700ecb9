/*
 * Binds an accept-invite packet to ProtocolTask with a GameInviteOpRes reply;
 * GameProxy.acceptInvite runs it through doRequest.
 */
package sg.bigo.game.invitingfriend;

import sg.bigo.game.invitingfriend.protocol.GameInviteOpRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class AcceptInviteRequest extends ProtocolTask<GameInviteOpRes> {
	
	AcceptInviteRequest(ProtoPacket pack) {
		super(pack);
	}
	
}
