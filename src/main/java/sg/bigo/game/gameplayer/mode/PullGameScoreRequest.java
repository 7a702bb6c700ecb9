package sg.bigo.game.gameplayer.mode;

import sg.bigo.game.gameplayer.proto.PullChickFightScoreRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

/**
 * Typed request: doRequest yields a task of PullChickFightScoreRes for the given req.
 */
class PullGameScoreRequest extends ProtocolTask<PullChickFightScoreRes> {
    final GamePlayerViewModel viewModel;
    PullGameScoreRequest(GamePlayerViewModel viewModel, ProtoPacket req) {
        super(req);
        this.viewModel = viewModel;
    }
}
