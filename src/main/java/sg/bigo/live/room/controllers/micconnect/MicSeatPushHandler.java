/*
 * Push callback that hands each MicLinkInviteRes push, with the service given at construction, to
 * MicConnectServiceImpl.handleInviteResPush and keeps no state of its own.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.proto.micconnect.MicLinkInviteRes;
import sg.bigo.svcapi.PushCallback;

class MicSeatPushHandler extends PushCallback<MicLinkInviteRes> {
    final MicConnectServiceImpl service;

    MicSeatPushHandler(final MicConnectServiceImpl micConnectService) {
        this.service = micConnectService;
    }

    @Override
    public void onPush(final MicLinkInviteRes micLinkInviteRes) {
        MicConnectServiceImpl.handleInviteResPush(this.service, micLinkInviteRes);
    }
}
