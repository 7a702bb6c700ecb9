/*
 * Sends touches on the living room's back button to exitLivingRoom and on its start button to
 * clickStartGame; bindView attaches this listener to both, and other view ids do nothing.
 */
package sg.bigo.game.invitingfriend.fragment;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class LivingRoomClickListener extends ButtonTouchListener {
  final LivingRoomFragment fragment;

  LivingRoomClickListener(LivingRoomFragment fragment, boolean playSound) {
    super(playSound);
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        fragment.exitLivingRoom();
        break;
      case R.id.tv_start_game:
        fragment.clickStartGame();
        break;
      default:
        break;
    }
  }
}
