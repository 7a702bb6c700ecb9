/*
 * Forwards each user result push to the view model's handleUserResultNotify, passing the view
 * model's resultNotifyListener as the second argument.
 */
package sg.bigo.game.gameplayer.mode;

import sg.bigo.game.gameplayer.proto.ChickFightUserResultNotify;
import sg.bigo.game.push.UiPushListener;

// 游戏结果返回--通识服务层级
class GameResultPushListener extends UiPushListener<ChickFightUserResultNotify> {
    final GamePlayerViewModel viewModel;
    GameResultPushListener(GamePlayerViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public
    void onUIPush(ChickFightUserResultNotify resultNotify) {
        viewModel.handleUserResultNotify(resultNotify, viewModel.resultNotifyListener);
    }
}
