/*
 * Ties a request packet to ProtocolTask, with PullQuickTextRes as the reply type it yields.
 */
package sg.bigo.game.gameplayer.quickText.proto;

import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class PullQuickTextTask extends ProtocolTask<PullQuickTextRes> {
    PullQuickTextTask(ProtoPacket request) {
        super(request);
    }
}
