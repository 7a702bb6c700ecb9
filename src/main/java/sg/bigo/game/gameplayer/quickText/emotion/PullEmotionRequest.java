package sg.bigo.game.gameplayer.quickText.emotion;

import sg.bigo.game.utils.protocol.ProtocolRequest;
import sg.bigo.svcapi.ProtoPacket;

/**
 * Typed request wrapper; its reply is decoded as a PullEmotionRes.
 */
final class PullEmotionRequest extends ProtocolRequest<PullEmotionRes> {
    PullEmotionRequest(ProtoPacket request) {
        super(request);
    }
}
