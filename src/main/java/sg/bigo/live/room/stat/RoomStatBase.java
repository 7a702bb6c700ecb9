package sg.bigo.live.room.stat;

/**
 * The live statistic recorded for a room session.
 */
public class RoomStatBase extends BaseLiveStat {
}
