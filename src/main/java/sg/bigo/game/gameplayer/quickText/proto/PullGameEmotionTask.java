/*
 * Ties a request packet to ProtocolTask, with PullGameEmotionRes as the reply type it yields.
 */
package sg.bigo.game.gameplayer.quickText.proto;

import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class PullGameEmotionTask extends ProtocolTask<PullGameEmotionRes> {
    PullGameEmotionTask(ProtoPacket request) {
        super(request);
    }
}
