/*
 * Controller whose lifecycle methods do nothing and whose isActive always returns false.
 * mSessionId starts at zero and is not changed here.
 */
package sg.bigo.live.room.controllers.idle;

import android.content.Context;

public class IdleController extends RoomControllerBase {

    private long mSessionId = 0;

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void start(Context content, long sessionId) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void clear() {
    }

}
