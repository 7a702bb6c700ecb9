/*
 * Binds the pull-invite-info packet to ProtocolTask with a GamePullInviteInfoRes reply;
 * GameProxy.getInvitingFriends sends it through doRequest.
 */
package sg.bigo.game.invitingfriend;

import sg.bigo.game.invitingfriend.protocol.GamePullInviteInfoRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class InvitingFriendListRequest extends ProtocolTask<GamePullInviteInfoRes> {
	
	InvitingFriendListRequest(ProtoPacket pack) {
		super(pack);
	}
	
}
