package sg.bigo.live.room;

import sg.bigo.live.room.ipc.RoomSessionHelper;
import sg.bigo.live.room.manager.RoomManager;

/**
 * Joins the UI's room manager to the room session service once the service is reached, so the
 * service's results of a room reach the UI.
 */
public final class RoomInitializer {
    private static final RoomInitializer INSTANCE = new RoomInitializer();

    private RoomInitializer() {
    }

    public static RoomInitializer getInstance() {
        return INSTANCE;
    }

    public void init() {
        try {
            RoomSessionHelper.setRoomSessionListener(RoomManager.getInstance());
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
