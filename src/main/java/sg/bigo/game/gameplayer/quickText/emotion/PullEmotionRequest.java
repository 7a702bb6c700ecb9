/*
 * Binds the generic protocol task to PullEmotionRes, so doRequest yields a task whose result is
 * typed as that response.
 */
package sg.bigo.game.gameplayer.quickText.emotion;

import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class PullEmotionRequest extends ProtocolTask<PullEmotionRes> {
    PullEmotionRequest(ProtoPacket request) {
        super(request);
    }
}
