/*
 * Binds the start-invite-game packet to ProtocolTask with a StartInviteGameRes reply;
 * GameProxy.startGame2 sends it through doRequest.
 */
package sg.bigo.game.invitingfriend;

import sg.bigo.game.invitingfriend.protocol.StartInviteGameRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class StartGameRequest extends ProtocolTask<StartInviteGameRes> {
	
	StartGameRequest(ProtoPacket pack) {
		super(pack);
	}
	
}
