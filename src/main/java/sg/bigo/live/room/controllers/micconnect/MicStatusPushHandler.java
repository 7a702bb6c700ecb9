/*
 * Push callback that forwards each MicStatusChgPush, along with the service given at construction,
 * to MicConnectServiceImpl.handleStatusChgPush and holds no state of its own.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.proto.micconnect.MicStatusChgPush;
import sg.bigo.svcapi.PushCallback;

class MicStatusPushHandler extends PushCallback<MicStatusChgPush> {
    final MicConnectServiceImpl service;

    MicStatusPushHandler(final MicConnectServiceImpl micConnectService) {
        this.service = micConnectService;
    }

    @Override
    public void onPush(final MicStatusChgPush micStatusChgPush) {
        MicConnectServiceImpl.handleStatusChgPush(this.service, micStatusChgPush);
    }
}
