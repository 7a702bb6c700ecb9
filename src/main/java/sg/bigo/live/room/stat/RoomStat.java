package sg.bigo.live.room.stat;

import android.os.SystemClock;

import sg.bigo.live.room.data.ConnectTiming;

/**
 * When the steps of entering the current room happened: the enter, the room login, the media
 * channel join and the media connection (getLoginStat).
 */
public class RoomStat {
    private static final RoomStat INSTANCE = new RoomStat();

    private final ConnectTiming timing = new ConnectTiming();

    public static RoomStat getInstance() {
        return INSTANCE;
    }

    public ConnectTiming getLoginStat() {
        return timing;
    }

    public synchronized void markEnter() {
        timing.reset();
        timing.startTime = SystemClock.elapsedRealtime();
    }

    public synchronized void markSessionLogin() {
        timing.sessionLoginTime = SystemClock.elapsedRealtime();
    }

    public synchronized void markMediaChannelJoined() {
        timing.mediaLoginTime = SystemClock.elapsedRealtime();
    }

    public synchronized void markMediaConnected() {
        timing.msConnectTime = SystemClock.elapsedRealtime();
    }
}
