/*
 * Restores saved statistics of the owner's previous live session into the global room state,
 * provided that saved session belongs to the current room. run() reads the persisted state and
 * compares three values with the ones captured at construction: the session id stored under key 1,
 * the mic uid stored under key 1, and the owner uid. On a full match it restores the live start
 * time, the ticket, heart and viewer counts, and returns. On any mismatch it only logs a warning.
 * When readState() returns null, nothing happens.
 */
package sg.bigo.live.room.data;

import android.content.Context;

import sg.bigo.live.room.RoomConstants;
import sg.bigo.live.room.RoomSession;
import sg.bigo.log.LevelLogFacade;

class LastOwnerSessionResumer implements Runnable {
    final LastOwnerSessionState lastOwnerState;
    final Context context;
    final int pcSessionId;
    final int pcMicId;
    final RoomSession room;

    LastOwnerSessionResumer(LastOwnerSessionState lastOwnerState, Context context, int pcSessionId, int pcMicId, RoomSession room) {
        this.lastOwnerState = lastOwnerState;
        this.context = context;
        this.pcSessionId = pcSessionId;
        this.pcMicId = pcMicId;
        this.room = room;
    }

    @Override
    public void run() {
        LastOwnerSessionState.PLastOwnerSessionState pState = this.lastOwnerState.readState(this.context);
        if (pState != null) {
            // A missing key-1 entry leaves the stored value at 0. A current pcSessionId or pcMicId
            // of 0 therefore matches state that has no entry at all.
            int lastPcSessionId = 0;
            int lastPcMicId = 0;
            if (pState.mSessionIds.containsKey(1)) {
                lastPcSessionId = pState.mSessionIds.get(1).intValue();
            }
            if (pState.mMicconnectInfos.containsKey(1)) {
                lastPcMicId = pState.mMicconnectInfos.get(1).micUid;
            }
            if (this.pcSessionId == lastPcSessionId && this.pcMicId == lastPcMicId && this.room.ownerUid() == pState.mOwnerUid) {
                // setFirstTimeOnce only writes when no first time is recorded yet, so a resume
                // never overwrites a start time that is already set.
                RoomConstants.getRoomStatus().setFirstTimeOnce(pState.mLiveStartUTCTime);
                RoomConstants.getLiveStatistics().setFirstTicketNum(pState.mFirstTicketNum);
                RoomConstants.getLiveStatistics().setTotalHearts(pState.mTotalHearts);
                RoomConstants.getLiveStatistics().setTotalViewers(pState.mTotalViewers);
                return;
            }
            LevelLogFacade.warn("LastOwnerSessionState", "resumeSessionState failed pcSessionId:" + this.pcSessionId + " lastPcSessionId:" + lastPcSessionId + " pcMicId:" + this.pcMicId + " lastPcMicId:" + lastPcMicId + " lastOwnerId:" + pState.mOwnerUid + " ownerUid:" + this.room.ownerUid());
        }
    }
}
