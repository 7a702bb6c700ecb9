package sg.bigo.game.gameplayer.mode;

import sg.bigo.game.gameplayer.proto.PullGameScoreRes;
import sg.bigo.game.utils.protocol.ProtocolRequest;
import sg.bigo.svcapi.ProtoPacket;

/**
 * Typed request: doRequest yields a task of PullGameScoreRes for the given req.
 */
class PullGameScoreRequest extends ProtocolRequest<PullGameScoreRes> {
    final GamePlayerViewModel viewModel;
    PullGameScoreRequest(GamePlayerViewModel viewModel, ProtoPacket req) {
        super(req);
        this.viewModel = viewModel;
    }
}
