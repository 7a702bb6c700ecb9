/*
 * Empty subclass of RoomStatBase; it adds no state or behaviour.
 */
package sg.bigo.game.room.stat;

import sg.bigo.live.room.stat.RoomStatBase;

public class RoomStatLegacy extends RoomStatBase {
}
