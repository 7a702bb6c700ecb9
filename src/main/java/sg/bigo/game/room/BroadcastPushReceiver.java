/*
 * Turns room broadcast pushes into typed packets for the handlers registered with
 * RoomBroadcastManager. Each push's payload is read little-endian, the same byte order
 * sendRequestWithCallback uses to build it, and the handler list is chosen by the push's original
 * uri.
 */
package sg.bigo.game.room;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

import sg.bigo.live.room.proto.ChatRoomBroadcastRequest;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.proto.InvalidProtocolData;

class BroadcastPushReceiver extends PushCallback<ChatRoomBroadcastRequest> {

  final RoomBroadcastManager owner;

  BroadcastPushReceiver(RoomBroadcastManager owner) {
    this.owner = owner;
  }

  @Override
  public void onPush(ChatRoomBroadcastRequest p) {
    if (p == null) {
      Log.e("RoomBroadcastManager", "PChatRoomBroadcastReq onPush null!");
      return;
    }

    Log.i("RoomBroadcastManager", "Room Broadcast result is " + p.toString());
    ByteBuffer payloadBuffer = ByteBuffer.wrap(p.payload);
    payloadBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // The lock is the same one addListener and removeListener take, so the list cannot change
    // while it is being walked.
    synchronized (owner.listeners) {
      LinkedList<RoomPushHandler> handlers = owner.listeners.get(p.oriUri);
      if (handlers != null) {
        ProtoPacket pkt;
        for (RoomPushHandler handler : handlers) {
          pkt = handler.getNewInstance();
          // Each handler decodes from the start of the shared buffer, so it must be rewound before
          // every unmarshall.
          payloadBuffer.rewind();
          try {
            pkt.unmarshall(payloadBuffer);
          } catch (InvalidProtocolData e) {
            Log.e("RoomBroadcastManager", "PChatRoomBroadcastReq onPush unmarshall failed!" + e);
            // One decode failure returns at once, so the handlers after it in the list receive
            // nothing for this push.
            return;
          }
          handler.onPush(pkt, p);
        }
      }
    }
  }
}
