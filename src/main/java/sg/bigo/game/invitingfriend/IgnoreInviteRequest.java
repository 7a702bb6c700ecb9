/*
 * Binds an ignore-invite packet to ProtocolTask with a GameInviteOpRes reply;
 * GameProxy.ignoreInvite sends it through doRequest.
 */
package sg.bigo.game.invitingfriend;

import sg.bigo.game.invitingfriend.protocol.GameInviteOpRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class IgnoreInviteRequest extends ProtocolTask<GameInviteOpRes> {
	
	IgnoreInviteRequest(ProtoPacket pack) {
		super(pack);
	}
	
}
