/*
 * Push callback that passes each MicPushNotify, with the service given at construction, to
 * MicConnectServiceImpl.handleMicPushNotify and does nothing else.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.proto.micconnect.MicPushNotify;
import sg.bigo.svcapi.PushCallback;

class MicPushHandler extends PushCallback<MicPushNotify> {
    final MicConnectServiceImpl service;

    MicPushHandler(final MicConnectServiceImpl micConnectService) {
        this.service = micConnectService;
    }

    @Override
    public void onPush(final MicPushNotify micPushNotify) {
        MicConnectServiceImpl.handleMicPushNotify(this.service, micPushNotify);
    }
}
