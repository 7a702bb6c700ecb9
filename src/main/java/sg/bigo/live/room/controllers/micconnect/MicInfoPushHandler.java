/*
 * Push callback that forwards each MicLinkStop push, together with the service it was built with,
 * to MicConnectServiceImpl.handleMicLinkStopPush and keeps no state of its own.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.proto.micconnect.MicLinkStop;
import sg.bigo.svcapi.PushCallback;

class MicInfoPushHandler extends PushCallback<MicLinkStop> {
    final MicConnectServiceImpl service;

    MicInfoPushHandler(final MicConnectServiceImpl micConnectService) {
        this.service = micConnectService;
    }

    @Override
    public void onPush(final MicLinkStop micLinkStop) {
        MicConnectServiceImpl.handleMicLinkStopPush(this.service, micLinkStop);
    }
}
