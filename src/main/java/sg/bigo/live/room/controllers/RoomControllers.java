/*
 * Groups a room's sub-controllers behind one interface: a SessionStoreBase from getLinkController,
 * a PkControllerBase, a ThemeController from getExtraController and a MicconnectConfig from
 * getMicconnectController, each annotated never to be null, plus one release method.
 */
package sg.bigo.live.room.controllers;

import android.support.annotation.NonNull;

import sg.bigo.live.room.controllers.cache.SessionStoreBase;
import sg.bigo.live.room.controllers.micconnect.MicconnectConfig;
import sg.bigo.live.room.controllers.pk.PkControllerBase;
import sg.bigo.live.room.controllers.theme.ThemeController;

public interface RoomControllers {
   @NonNull
   SessionStoreBase getLinkController();

   @NonNull
   PkControllerBase getPkController();

   @NonNull
   ThemeController getExtraController();

   void release();

   @NonNull
   MicconnectConfig getMicconnectController();
}
