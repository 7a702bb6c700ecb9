/*
 * Collects timing and identity facts about one PK line and turns them into a string map for the
 * session's stat reporter. Each mark or set method fills its field only while the field is still
 * zero, so the first event wins and repeats are ignored. Times come from SystemClock.uptimeMillis,
 * except startWallTime, which is wall-clock time. buildStatMap turns each event time into an
 * offset from startTime, and report() sends the map at most once.
 */
package sg.bigo.live.room.controllers.pk;

import android.os.SystemClock;

import java.util.HashMap;

import sg.bigo.live.room.LiveRoomConfig;
import sg.bigo.live.room.RoomSession2;
import sg.bigo.log.LevelLogFacade;

public class PkLineStat {
    public long changePeerTime;
    public boolean changePeer = false;
    public long confirmResTime;
    public long confirmTime;
    public long duringTime;
    public int endReason;
    public long endTime;
    private boolean finished = false;
    public long inviteResTime;
    public long joinChResTime;
    public long joinChTime;
    public long lineId;
    public int lineType;
    public long matchId;
    public int owner1Uid;
    public int owner2Uid;
    public long peerRoomId;
    public long rRetryTime;
    public long rStartResTime;
    public long rStartTime;
    public long rStopTime;
    public long room1Id;
    public long room2Id;
    public long sRetryTime;
    public long sStopTime;
    public long selfUid;
    public long startTime;
    public long startWallTime;
    public long estabTime;
    public int type;
    public long videoTime;

    /**
     * Takes effect only on the first call, since startTime is zero until then, so later calls
     * cannot restart the line's clock or change its type, match id or uid.
     */
    public void setLineInfo(int type, long matchId, long myUid) {
        if (this.startTime == 0) {
            this.type = type;
            this.matchId = matchId;
            this.selfUid = myUid;
            this.startWallTime = System.currentTimeMillis();
            this.startTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Only the first end is kept. duringTime is measured from startTime, so if setLineInfo never
     * ran, startTime is 0 and duringTime equals the whole uptime at the end.
     */
    public void setEndReason(int resCode) {
        if (this.endTime == 0) {
            this.endReason = resCode;
            this.endTime = SystemClock.uptimeMillis();
            this.duringTime = this.endTime - this.startTime;
        }
    }

    public void markEstablished() {
        if (this.estabTime == 0) {
            this.estabTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Stores the value in lineId, which report() requires to be non-zero.
     */
    public void setMatchId(long matchId) {
        this.lineId = matchId;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public void setPeerRoomId(long peerRoom) {
        this.peerRoomId = peerRoom;
    }

    public void markVideoStart() {
        if (this.videoTime == 0) {
            this.videoTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * The room and owner setters keep the first non-zero value; a call with 0 leaves the field
     * open for a later value.
     */
    public void setRoomId1(long roomId) {
        if (this.room1Id == 0) {
            this.room1Id = roomId;
        }
    }

    public void setOwner1Uid(int uid) {
        if (this.owner1Uid == 0) {
            this.owner1Uid = uid;
        }
    }

    public void setRoomId2(long roomId) {
        if (this.room2Id == 0) {
            this.room2Id = roomId;
        }
    }

    public void setOwner2Uid(int uid) {
        if (this.owner2Uid == 0) {
            this.owner2Uid = uid;
        }
    }

    /**
     * Guarded by changePeerTime rather than by the flag, so only the first call fixes changePeer,
     * even when that call passes false.
     */
    public void setChangePeer(boolean changePeer) {
        if (this.changePeerTime == 0) {
            this.changePeer = changePeer;
            this.changePeerTime = SystemClock.uptimeMillis();
        }
    }

    public void markInviteRes() {
        if (this.inviteResTime == 0) {
            this.inviteResTime = SystemClock.uptimeMillis();
        }
    }

    public void markConfirm() {
        if (this.confirmTime == 0) {
            this.confirmTime = SystemClock.uptimeMillis();
        }
    }

    public void markConfirmRes() {
        if (this.confirmResTime == 0) {
            this.confirmResTime = SystemClock.uptimeMillis();
        }
    }

    public void markJoinCh() {
        if (this.joinChTime == 0) {
            this.joinChTime = SystemClock.uptimeMillis();
        }
    }

    public void markJoinChRes() {
        if (this.joinChResTime == 0) {
            this.joinChResTime = SystemClock.uptimeMillis();
        }
    }

    public void markRStart() {
        if (this.rStartTime == 0) {
            this.rStartTime = SystemClock.uptimeMillis();
        }
    }

    public void markRStartRes() {
        if (this.rStartResTime == 0) {
            this.rStartResTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * needRes true records sStopTime and false records rStopTime; each keeps the time of its first
     * call.
     */
    public void markSStop(boolean needRes) {
        if (needRes) {
            if (this.sStopTime == 0) {
                this.sStopTime = SystemClock.uptimeMillis();
            }
        } else if (this.rStopTime == 0) {
            this.rStopTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * put true records sRetryTime and false records rRetryTime; each is set only once.
     */
    public void markRetry(boolean put) {
        if (put) {
            if (this.sRetryTime == 0) {
                this.sRetryTime = SystemClock.uptimeMillis();
            }
        } else if (this.rRetryTime == 0) {
            this.rRetryTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Builds the map that report() sends, with every value as a decimal string. Owner uids are
     * masked to unsigned, so -1 becomes 4294967295. ts_start is the wall-clock start, ts_during is
     * duringTime in whole seconds (12345 ms gives 12), and every other ts_ key is a millisecond
     * offset from startTime.
     */
    public HashMap<String, String> buildStatMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", this.lineId + "");
        map.put("room_1", this.room1Id + "");
        map.put("owner_1", (((long) this.owner1Uid)&0xFFFFFFFFL) + "");
        map.put("room_2", this.room2Id + "");
        map.put("owner_2", (((long) this.owner2Uid)&0xFFFFFFFFL) + "");
        StringBuilder append = new StringBuilder().append("");
        // For role, type 0 gives 0 when selfUid equals owner1Uid and 1 otherwise; any other type
        // gives 3 when changePeer is set and 2 when it is not.
        int str = (this.type == 0 ? this.selfUid != this.owner1Uid ? 1 : 0 : this.changePeer ? 3 : 2);
        map.put("role", append.append(str).toString());
        StringBuilder append2 = new StringBuilder().append("");
        // linetype is 1 only for lineType 1; every other value, including 0, maps to 0.
        int i = (this.lineType == 1 ? 1 : 0);
        map.put("linetype", append2.append(i).toString());
        map.put("matchid", this.matchId + "");
        map.put("ts_start", this.startWallTime + "");
        append2 = new StringBuilder().append("");
        // Offsets are clamped at 0, so an event never marked (time 0), or marked no later than the
        // start, reports 0. startTime 1000 and estabTime 3500 give 2500.
        long j = (this.estabTime - this.startTime > 0 ? this.estabTime - this.startTime : 0) ; 
        map.put("ts_estab", append2.append(j).toString());
        map.put("ts_during", (this.duringTime / 1000) + "");
        append2 = new StringBuilder().append("");
        j = (this.videoTime - this.startTime > 0 ? this.videoTime - this.startTime : 0) ; 
        map.put("ts_video", append2.append(j).toString());
        map.put("endreason", this.endReason + "");
        append2 = new StringBuilder().append("");
        j = (this.inviteResTime - this.startTime > 0 ? this.inviteResTime - this.startTime : 0) ; 
        map.put("ts_invite_res", append2.append(j).toString());
        append2 = new StringBuilder().append("");
        j = (this.confirmTime - this.startTime > 0 ? this.confirmTime - this.startTime : 0) ; 
        map.put("ts_confirm", append2.append(j).toString());
        append2 = new StringBuilder().append("");
        j = (this.confirmResTime - this.startTime > 0 ? this.confirmResTime - this.startTime : 0) ; 
        map.put("ts_confirm_res", append2.append(j).toString());
        append2 = new StringBuilder().append("");
        j = (this.joinChTime - this.startTime > 0 ? this.joinChTime - this.startTime : 0) ; 
        map.put("ts_join_ch", append2.append(j).toString());
        append2 = new StringBuilder().append("");
        j = (this.joinChResTime - this.startTime > 0 ? this.joinChResTime - this.startTime : 0) ; 
        map.put("ts_join_ch_res", append2.append(j).toString());
        append2 = new StringBuilder().append("");
        j = (this.rStartTime - this.startTime > 0 ? this.rStartTime - this.startTime : 0) ; 
        map.put("ts_r_start", append2.append(j).toString());
        append2 = new StringBuilder().append("");
        j = (this.rStartResTime - this.startTime > 0 ? this.rStartResTime - this.startTime : 0) ; 
        map.put("ts_r_start_res", append2.append(j).toString());
        append2 = new StringBuilder().append("");
        j = (this.sStopTime - this.startTime > 0 ? this.sStopTime - this.startTime : 0) ; 
        map.put("ts_s_stop", append2.append(j).toString());
        append2 = new StringBuilder().append("");
        j = (this.rStopTime - this.startTime > 0 ? this.rStopTime - this.startTime : 0) ; 
        map.put("ts_r_stop", append2.append(j).toString());
        // In debug builds the map is also logged; HashMap iteration order is unspecified, so the
        // entries may appear in any order.
        if (LiveRoomConfig.DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("RoomLinePkStat ==> ");
            for (String key : map.keySet()) {
                sb.append("(" + key + ", " + ((String) map.get(key)) + ") ");
            }
            LevelLogFacade.debug("PkLinerStat", sb.toString());
        }
        return map;
    }

    public void report() {
        if (!this.finished) {
            this.finished = true;
            // Sends only when lineId, both owner uids, room1Id and type are all non-zero. If any
            // of them is missing, the line is never reported, because finished is already set.
            if (this.lineId != 0 && this.owner1Uid != 0 && this.owner2Uid != 0 && this.room1Id != 0 && this.type != 0) {
                HashMap<String, String> map = buildStatMap();
                RoomSession2.getSessionConfig().getStatReporter().reportPkLineStat(map);
            }
        }
    }
}
