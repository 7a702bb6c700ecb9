/*
 * Sets up the room library in both processes. The constructor runs in the service process and
 * initUIProcess runs in the UI process. Each calls LiveRoomConfig.init before it initialises
 * RoomConstants. initIPC then connects the UI side to three service binders fetched by key, and
 * reset tears the library state down.
 */
package sg.bigo.game.room;

import android.os.IBinder;

import java.util.HashMap;

import sg.bigo.entframework.room.IRoomService;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.live.room.LiveRoomConfig;
import sg.bigo.live.room.RoomConstants;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.listener.LinkdClient;
import sg.bigo.svcapi.model.StatusListener;

public class RoomService extends IRoomService.Stub {

  public RoomService(AppInfo appInfo, LinkdClient linkdClient, StatusListener statusListener) {
    LevelLogFacade.d("RoomService", "enter initServiceProcess");
    LiveRoomConfig.init(YYGlobals.appId, BuildModeFlags.debugMode, false);
    // RoomInfoProvider gives the service side its callback strings.
    RoomConstants.initService(appInfo, linkdClient, statusListener, new RoomInfoProvider());
    LevelLogFacade.d("RoomService", "exit initServiceProcess");
  }

  @Override
  public boolean isInRoom(String tag) {
    return RoomConstants.hasBinder(tag);
  }

  @Override
  public IBinder getRoomBinder(String key) {
    return RoomConstants.getBinder(key);
  }

  public static void initUIProcess() {
    LevelLogFacade.d("RoomService", "enter initUIProcess");
    LiveRoomConfig.init(YYGlobals.appId, BuildModeFlags.debugMode, false);
    // RoomUiCallback is created here, and its constructor in turn builds the stats registrar and
    // the action config.
    RoomConstants.initUi(new HashMap<>(), new RoomUiCallback());
    LevelLogFacade.d("RoomService", "exit initUIProcess");
  }

  public static void initIPC(IRoomService service) {
    LevelLogFacade.d("RoomService", "enter initIPC");
    // A failure while fetching any binder or running initIpc is logged and not rethrown, so the
    // caller continues as if the setup had finished.
    try {
      RoomConstants.initIpc(
          service.getRoomBinder(RoomConstants.BINDER_ROOM),
          service.getRoomBinder(RoomConstants.BINDER_MEDIA),
          service.getRoomBinder(RoomConstants.BINDER_STAT));
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      LevelLogFacade.w("RoomService", "initIPC failed ==> ", e);
    }
    LevelLogFacade.d("RoomService", "exit initIPC");
  }

  public static void reset() {
    LevelLogFacade.d("RoomService", "enter reset");
    RoomConstants.reset();
    LevelLogFacade.d("RoomService", "exit reset");
  }
}
