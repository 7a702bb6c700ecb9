package sg.bigo.game.gameplayer.mode;

import sg.bigo.game.gameplayer.proto.PullGameScoreRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

/**
 * Typed request: doRequest yields a task of PullGameScoreRes for the given req.
 */
class PullGameScoreRequest extends ProtocolTask<PullGameScoreRes> {
    final GamePlayerViewModel viewModel;
    PullGameScoreRequest(GamePlayerViewModel viewModel, ProtoPacket req) {
        super(req);
        this.viewModel = viewModel;
    }
}
