package sg.bigo.live.room.manager;

/**
 * A step of the room manager, run in order with the others on the main thread.
 */
public interface RoomTask extends Runnable {
}
