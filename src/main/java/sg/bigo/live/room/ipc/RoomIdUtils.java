package sg.bigo.live.room.ipc;

/**
 * A room id's media channel (sid) is its low 32 bits.
 */
public final class RoomIdUtils {

    private RoomIdUtils() {
    }

    public static int lowInt(long roomId) {
        return (int) (roomId & 0xFFFFFFFFL);
    }
}
