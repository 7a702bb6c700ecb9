/*
 * Abstract room controller that adds a nullable keyed lookup, which SessionStore implements over
 * its maps.
 */
package sg.bigo.live.room.controllers.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import sg.bigo.live.room.controllers.RoomController;

public abstract class SessionStoreBase implements RoomController {

    @Nullable
    public abstract Object get(@NonNull String key);
}
