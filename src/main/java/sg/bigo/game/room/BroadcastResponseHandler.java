/*
 * Passes the server's result for one broadcast request to an optional listener. A null response
 * and a timeout are each reported as their own fixed local code instead of a server resCode.
 */
package sg.bigo.game.room;

import android.util.Log;

import sg.bigo.game.proto.broadcast.RoomBroadcastRes;
import sg.bigo.svcapi.RequestCallback;

class BroadcastResponseHandler extends RequestCallback<RoomBroadcastRes> {

  final RoomBroadcastManager owner;
  final RoomBroadcastManager.BroadcastResultListener listener;

  BroadcastResponseHandler(RoomBroadcastManager owner, RoomBroadcastManager.BroadcastResultListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void onResponse(RoomBroadcastRes packet) {
    if (packet == null) {
      Log.e("RoomBroadcastManager", "broadcast response is null");
      if (listener != null) {
        // The listener still gets a result when the response is null, so it is never left waiting.
        listener.onResult(12);
      }
    } else {
      Log.i("RoomBroadcastManager", "Room Broadcast result is " + packet.toString());
      if (listener != null) {
        listener.onResult(packet.resCode);
      }
    }
  }

  @Override
  public void onTimeout() {
    Log.e("RoomBroadcastManager", "broadcast response timeout");
    if (listener != null) {
      // This timeout code is separate from the null-response code, so a caller can tell the two
      // failures apart.
      listener.onResult(13);
    }
  }
}
