/*
 * Push callback that passes each MicLinkInviteRequest push to
 * MicConnectServiceImpl.handleMicLinkInviteRequest, together with the service it was built with,
 * and keeps no other state.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.proto.micconnect.MicLinkInviteRequest;
import sg.bigo.svcapi.PushCallback;

class MicconnectPushForwarder extends PushCallback<MicLinkInviteRequest> {
    final MicConnectServiceImpl service;

    MicconnectPushForwarder(MicConnectServiceImpl micConnectService) {
        this.service = micConnectService;
    }

    @Override
    public void onPush(MicLinkInviteRequest micLinkInviteRequest) {
        MicConnectServiceImpl.handleMicLinkInviteRequest(this.service, micLinkInviteRequest);
    }
}
