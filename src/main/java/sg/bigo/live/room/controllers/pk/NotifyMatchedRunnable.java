/*
 * Holds one media-change event and, when run, passes it to each PK room listener through
 * onMediaChanged. The peer uid is read from info when the runnable runs, not when it is built.
 */
package sg.bigo.live.room.controllers.pk;

class NotifyMatchedRunnable implements Runnable {
    final PkControllerBase outer;
    final PkInfo info;
    final boolean isCallerRoom;
    final long roomId;
    final int state;

    NotifyMatchedRunnable(PkControllerBase outer, long roomId, int state, PkInfo info, boolean isCallerRoom) {
        this.outer = outer;
        this.roomId = roomId;
        this.state = state;
        this.info = info;
        this.isCallerRoom = isCallerRoom;
    }

    @Override
    public void run() {
        synchronized (this.outer.pkMembers) {
            for (PkControllerBase.PkRoomListener listener : this.outer.pkMembers) {
                listener.onMediaChanged(this.roomId, this.state, this.info.mPkUid, this.isCallerRoom);
            }
        }
    }
}
