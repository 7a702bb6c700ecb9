/*
 * Push callback that hands each MicLinkInviteConfirm push to
 * MicConnectServiceImpl.handleInviteConfirmPush, passing along the service given at construction,
 * and holds no other state.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.proto.micconnect.MicLinkInviteConfirm;
import sg.bigo.svcapi.PushCallback;

class MicLinkPushHandler extends PushCallback<MicLinkInviteConfirm> {
    final MicConnectServiceImpl service;

    MicLinkPushHandler(final MicConnectServiceImpl micConnectService) {
        this.service = micConnectService;
    }

    @Override
    public void onPush(final MicLinkInviteConfirm micLinkInviteConfirm) {
        MicConnectServiceImpl.handleInviteConfirmPush(this.service, micLinkInviteConfirm);
    }
}
