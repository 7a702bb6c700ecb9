/*
 * Pairs a ProtocolTask typed on PullChickFightScoreRes with a GamePlayerViewModel. The request
 * packet goes to the superclass, and the view model is kept on the task.
 */
package sg.bigo.game.gameplayer.mode;

import sg.bigo.game.gameplayer.proto.PullChickFightScoreRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

class GamePlayerProtoCallback extends ProtocolTask<PullChickFightScoreRes> {
    final GamePlayerViewModel viewModel;

    GamePlayerProtoCallback(GamePlayerViewModel viewModel, ProtoPacket protoPacket) {
        super(protoPacket);
        this.viewModel = viewModel;
    }
}
