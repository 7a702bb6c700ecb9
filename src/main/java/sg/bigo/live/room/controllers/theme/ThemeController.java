/*
 * Abstract room controller base holding a protected integer state that starts at zero.
 */
package sg.bigo.live.room.controllers.theme;

import sg.bigo.live.room.controllers.RoomController;

/**
 * Theme room controller
 */
public abstract class ThemeController implements RoomController {

    protected int mState = 0;
}
