/*
 * Applies a fetched invite status to the fragment by passing its friend list to
 * handleSeatViewChange. The fragment attaches this observer on the UI thread executor, which that
 * @MainThread method needs; errors are dropped without action.
 */
package sg.bigo.game.invitingfriend.fragment;

import sg.bigo.game.invitingfriend.notify.GameInviteManager;
import sg.bigo.game.utils.lifecycle.TaskObserver;

class SeatViewObserver extends TaskObserver<GameInviteManager.GameInviteStatus> {
  final LivingRoomFragment fragment;

  SeatViewObserver(LivingRoomFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(GameInviteManager.GameInviteStatus gameInviteStatus) {
    fragment.handleSeatViewChange(gameInviteStatus.friends);
  }

  @Override
  public void onError(Throwable error) {
  }
}
