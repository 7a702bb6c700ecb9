/*
 * Lifecycle contract for a room controller: start in a context for a room id, query whether it is
 * running, stop and prepare.
 */
package sg.bigo.live.room.controllers;

import android.content.Context;

public interface RoomController {
   void start(Context context, long roomId);

   boolean isRunning();

   void stop();

   void prepare();
}
