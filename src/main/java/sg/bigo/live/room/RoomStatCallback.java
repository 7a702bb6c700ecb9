/*
 * Receives the room's statistics: whole stat records, owner, audience and theme live stats each
 * paired with a media stat, string maps, room events with a success flag and a code, in-room
 * changes for a room id, and a reset.
 */
package sg.bigo.live.room;

import java.util.Map;

import sg.bigo.live.room.stat.PAudienceLiveStat;
import sg.bigo.live.room.stat.PMediaLiveStat;
import sg.bigo.live.room.stat.POwnerLiveStat;
import sg.bigo.live.room.stat.PThemeLiveStat;
import sg.bigo.sdk.blivestat.info.BaseStaticsInfo;

/**
 * Where the room's statistics go in the app.
 */
public interface RoomStatCallback {
    void reportStatistics(BaseStaticsInfo info);

    void onOwnerLiveStat(POwnerLiveStat ownerLiveStat, PMediaLiveStat mediaLiveStat);

    void onAudienceLiveStat(PAudienceLiveStat audienceLiveStat, PMediaLiveStat mediaLiveStat);

    void onThemeLiveStat(PThemeLiveStat themeLiveStat, PMediaLiveStat mediaLiveStat);

    void onStatsMap(Map<String, String> map);

    void onRoomEvent(int event, boolean success, int code);

    void onRoomStateChanged(long roomId, boolean inRoom);

    void onStatsReset();
}
