package sg.bigo.game.room;

import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

import sg.bigo.game.proto.broadcast.RoomBroadcastReq;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.ProtoPacket;

/**
 * A room broadcast manager which used to sendRequest broadcast to room and manage the register.
 * <p>
 */
public class RoomBroadcastManager {

  private static final RoomBroadcastManager instance = new RoomBroadcastManager();
  /**
   * Handler lists keyed by each handler's getResUri. All access synchronizes on this array,
   * including BroadcastPushReceiver.
   */
  final SparseArray<LinkedList<RoomPushHandler>> listeners = new SparseArray<>();
  private boolean inited;

  /**
   * @return the {@link RoomBroadcastManager#instance} for outer.
   */
  public static RoomBroadcastManager getInstance() {
    return instance;
  }

  /**
   * Adds the {@param listener} for listen the broadcast push.
   *
   * @param listener the listener
   */
  public <T extends ProtoPacket> void addListener(RoomPushHandler<T> listener) {
    // A handler added twice stays in the list twice and is called twice per push.
    synchronized (listeners) {
      int resUri = listener.getResUri();
      LinkedList<RoomPushHandler> handlers = listeners.get(resUri);
      if (handlers == null) {
        handlers = new LinkedList<>();
        listeners.put(resUri, handlers);
      }
      handlers.add(listener);
    }
  }

  /**
   * Removes the listener from manager.
   *
   * @param listener the listener
   */
  public <T extends ProtoPacket> void removeListener(RoomPushHandler<T> listener) {
    synchronized (listeners) {
      int resUri = listener.getResUri();
      LinkedList<RoomPushHandler> handlers = listeners.get(resUri);
      handlers.remove(listener);
      // Empty lists are dropped, so the map holds only uris that still have handlers.
      if (handlers.isEmpty()) {
        listeners.remove(resUri);
      }
    }
  }

  /**
   * Inits the class.
   */
  public synchronized void init() {
    // Registers the push receiver at most once. Later calls only warn. This lock is the instance,
    // not the listeners map.
    if (inited) {
      Log.w("RoomBroadcastManager", "RoomBroadcastManager is already inited, return!");
      return;
    }
    inited = true;

    // reg push used to receive the broadcast from room.
    ProtoSourceHelper.getInstance().registerPush(new BroadcastPushReceiver(this));
  }

  /**
   * SendRequest roomBroadcast
   *
   * @param level     the level value of the request
   * @param essential the essential flag of the request
   * @param packet    The broadcast packet
   */
  public void sendRequest(long level, boolean essential, ProtoPacket packet) {
    sendRequestWithCallback(level, essential, packet, null);
  }

  /**
   * SendRequest roomBroadcast
   *
   * @param level     the level value of the request
   * @param essential the essential flag of the request
   * @param packet    The broadcast packet
   * @param listener  The optional listener will be notified when got the broadcast response.
   */
  public void sendRequestWithCallback(long level, boolean essential, ProtoPacket packet, @Nullable BroadcastResultListener listener) {
    // Sized exactly to packet.size(), so array() is the whole payload with no spare bytes: a
    // 24-byte packet gives a 24-byte payload.
    ByteBuffer bufferByBrdcastMsg = ByteBuffer.allocate(packet.size());
    bufferByBrdcastMsg.order(ByteOrder.LITTLE_ENDIAN);
    bufferByBrdcastMsg = packet.marshall(bufferByBrdcastMsg);
    bufferByBrdcastMsg.rewind();
    RoomBroadcastReq chatRoomBroadcastReq = new RoomBroadcastReq();
    chatRoomBroadcastReq.level = level;
    // The flag travels as byte 1 or 0.
    chatRoomBroadcastReq.essential = (byte) (essential ? 1 : 0);
    // Receivers use oriUri to choose handlers, so it must match their getResUri.
    chatRoomBroadcastReq.oriUri = packet.uri();
    chatRoomBroadcastReq.payload = bufferByBrdcastMsg.array();
    // A null listener is allowed, and the response is then only logged.
    ProtoSourceHelper.getInstance().sendWithCallback(chatRoomBroadcastReq, new BroadcastResponseHandler(this, listener));
  }

  /**
   * Listener for the broadcast response.
   */
  public interface BroadcastResultListener {

    /**
     * resCode is the server's resCode, or 12 for a null response and 13 for a timeout.
     */
    void onResult(int resCode);
  }
}
