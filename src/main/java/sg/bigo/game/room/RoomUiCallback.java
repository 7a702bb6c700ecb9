/*
 * Implements the UI-process side of RoomState. It answers the room library's questions and
 * forwards owner-status and in-room changes to the bound client. The stats registrar and action
 * config are built once with this object and handed out on request. Broadcast callbacks are each
 * wrapped in an adapter and added to the shared dispatcher.
 */
package sg.bigo.game.room;

import android.support.annotation.NonNull;

import com.yy.sdk.call.CallHost;

import sg.bigo.common.AppState;
import sg.bigo.game.call.client.BroadcastResultDispatcher;
import sg.bigo.game.call.client.VoipClient;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.utils.CountryCodeResolver;
import sg.bigo.game.utils.PhoneInfoUtils;
import sg.bigo.live.room.RoomActionProvider;
import sg.bigo.live.room.RoomState;
import sg.bigo.live.room.RoomStatCallback;
import sg.bigo.log.LevelLogFacade;

/**
 * callback class implement for room in the main process.
 * You should implement all the interface which service process will call in the main process.
 * {@link RoomService#initUIProcess()} is the entry,
 * and don't forget to call it.
 * <p>
 */
public class RoomUiCallback implements RoomState {

  /**
   * Built once per RoomUiCallback, so the stat factories are registered when
   * RoomService.initUIProcess creates this object.
   */
  private RoomStatCallback roomCallback = new RoomStatsRegistrar();
  private RoomActionProvider serviceCallback = new RoomActionConfig();

  @Override
  public boolean checkProtoReady() {
    // When the service is not bound yet, this starts binding and reports false, so the caller sees
    // true only on a later check after binding finishes.
    if (YYGlobals.isBound()) {
      return true;
    }
    YYGlobals.bindYYService();
    return false;
  }

  @Override
  public void onRoomDisconnected() {
    // no-op
  }

  @Override
  public CallHost getVoipCallback() {
    return VoipClient.getCallHost();
  }

  @Override
  public void onOwnerStatusUpdate(boolean theme, long roomId, byte status, int micSeatOwnerUid) {
    // Masking with 0xffffffffL logs the uid as an unsigned value, so a uid such as -1 prints as
    // 4294967295.
    LevelLogFacade.d("UICallBack", "updateOwnerStatusPing" + " isTheme:" + theme
        + ", roomId:" + roomId + ", ownerStatus:" + status
        + ", micUid:" + (0xffffffffL & micSeatOwnerUid));

    // Only non-theme rooms are forwarded; theme updates are only logged.
    if (!theme) {
      try {
        YYGlobals.getClient().updateOwnerStatus(roomId, status);
      } catch (Exception e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
  }

  @Override
  public void onInRoomChanged(boolean inRoom) {
    LevelLogFacade.d("UICallBack", "updateInRoom" + " inRoom:" + inRoom);
    try {
      YYGlobals.getClient().updateInRoom(inRoom);
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }

  @NonNull
  @Override
  public RoomStatCallback getRoomCallback() {
    return roomCallback;
  }

  @NonNull
  @Override
  public RoomActionProvider getServiceCallback() {
    return serviceCallback;
  }

  @Override
  public void addBroadcastCallback(@NonNull RoomState.BroadcastCallback callback) {
    // Each call adds a new adapter, so registering the same callback twice delivers every result
    // to it twice.
    BroadcastResultDispatcher.getInstance().addListener(new BroadcastResultAdapter(this, callback));
  }

  @Override
  public String getAppId() {
    return PhoneInfoUtils.getLanguageCode(AppState.getAppContext());
  }

  @Override
  public String getAppName() {
    return CountryCodeResolver.getCountryCode(AppState.getAppContext());
  }
}
