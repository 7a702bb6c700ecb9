package sg.bigo.game.room;

import sg.bigo.common.MainThreadUtils;
import sg.bigo.live.room.proto.ChatRoomBroadcastRequest;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.PushCallback;

/**
 * An implementation of {@link PushCallback} which can handle roomPush.
 * <p>
 * Extend this handler to receive the broadcast data.
 * <p>
 */
public abstract class RoomPushHandler<T extends ProtoPacket> extends PushCallback<T> {

  /**
   * Plain pushes carry no broadcast, so onUIPush receives a null request.
   */
  @Override
  public void onPush(final T response) {
    MainThreadUtils.runOnMainThread(() -> onUIPush(response, null));
  }

  /**
   * invoked for a push carried by a room broadcast.
   * <p>
   */
  public void onPush(final T response, final ChatRoomBroadcastRequest request) {
    // Both overloads hop to the main thread, so subclasses may touch UI in onUIPush.
    MainThreadUtils.runOnMainThread(() -> onUIPush(response, request));
  }

  /**
   * deal with push. run in the main thread.
   *
   * @param response the response
   * @param request  the broadcast that carried the response, or null
   */
  public abstract void onUIPush(final T response, final ChatRoomBroadcastRequest request);
}
