/*
 * Controller that wraps the RoomSession given at construction and reports itself active exactly
 * when that session says it is valid. Its start, stop and clear methods take no action.
 */
package sg.bigo.live.room.controllers.session;

import android.content.Context;

import sg.bigo.live.room.RoomSession;

public class SessionController extends RoomControllerBase {

    private RoomSession mRoom;

    public SessionController(RoomSession roomSession) {
        mRoom = roomSession;
    }

    @Override
    public boolean isActive() {
        return mRoom.isValid();
    }

    @Override
    public void start(Context context, long roomId) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void clear() {

    }
}
