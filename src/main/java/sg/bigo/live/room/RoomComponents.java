/*
 * Interface that exposes the room controllers, event dispatcher and session state machine from a
 * single object.
 */
package sg.bigo.live.room;

import sg.bigo.live.room.controllers.RoomControllers;

public interface RoomComponents {
    RoomControllers getRoomController();

    EventDispatcher getEventDispatcher();

    RoomSession getStateMachine();
}
