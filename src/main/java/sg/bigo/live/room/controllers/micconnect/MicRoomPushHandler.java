/*
 * Push callback that forwards each PcLinkerTopicNotify push, along with the service it was built
 * with, to MicConnectServiceImpl.handleTopicNotify and holds no other state.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.proto.micconnect.PcLinkerTopicNotify;
import sg.bigo.svcapi.PushCallback;

class MicRoomPushHandler extends PushCallback<PcLinkerTopicNotify> {
    final MicConnectServiceImpl service;

    MicRoomPushHandler(final MicConnectServiceImpl micConnectService) {
        this.service = micConnectService;
    }

    @Override
    public void onPush(final PcLinkerTopicNotify pcLinkerTopicNotify) {
        MicConnectServiceImpl.handleTopicNotify(this.service, pcLinkerTopicNotify);
    }
}
