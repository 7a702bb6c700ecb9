/*
 * Adapts a RoomState broadcast callback to the dispatcher's listener interface by passing each
 * result code and reason through unchanged.
 */
package sg.bigo.game.room;

import sg.bigo.game.call.client.BroadcastResultDispatcher;
import sg.bigo.live.room.RoomState;

class BroadcastResultAdapter implements BroadcastResultDispatcher.Listener {

  final RoomUiCallback owner;
  final RoomState.BroadcastCallback listener;

  BroadcastResultAdapter(RoomUiCallback owner, RoomState.BroadcastCallback listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void onBroadcastResult(int resCode, String reason) {
    listener.onResult(resCode, reason);
  }
}
