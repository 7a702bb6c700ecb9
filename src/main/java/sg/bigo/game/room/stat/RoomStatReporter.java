package sg.bigo.game.room.stat;

import sg.bigo.live.room.stat.RoomStatHolder;

/**
 * 房间统计
 */
public class RoomStatReporter extends RoomStatHolder {
}
