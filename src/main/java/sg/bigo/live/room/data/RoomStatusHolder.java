/*
 * Keeps mutable status for the current live: start time, first time, viewer count, and the session
 * and mic ids. The other fields are plain setters. firstTime is the exception and is written at
 * most once while it is nonzero.
 */
package sg.bigo.live.room.data;

public class RoomStatusHolder {

    private long liveStartTime;
    private long firstTime;
    private int viewerCount;
    private int pcSessionId;
    private int pcMicId;

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public int getPcSessionId() {
        return pcSessionId;
    }

    public void setPcSessionId(int pcSessionId) {
        this.pcSessionId = pcSessionId;
    }

    public int getPcMicId() {
        return pcMicId;
    }

    public void setPcMicId(int pcMicId) {
        this.pcMicId = pcMicId;
    }


    /**
     * Only the first nonzero value sticks. Calling with 500 and then 800 keeps 500. A call with 0
     * leaves the field at 0, so a later call can still set it.
     */
    public void setFirstTimeOnce(long firstTime) {
        if (this.firstTime == 0L) {
            this.firstTime = firstTime;
        }
    }

    public long getFirstTime() {
        return firstTime;
    }

    public void setViewerCount(int viewerCount) {
        this.viewerCount = viewerCount;
    }

}
