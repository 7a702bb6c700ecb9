/*
 * Binds the invite, cancel and decline packets built by GameProxy.baseInviteRequest to
 * ProtocolTask, typing the reply as GameInviteOpRes.
 */
package sg.bigo.game.invitingfriend;

import sg.bigo.game.invitingfriend.protocol.GameInviteOpRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class InviteFriendsRequest extends ProtocolTask<GameInviteOpRes> {

	InviteFriendsRequest(ProtoPacket pack) {
		super(pack);
	}
	
}
