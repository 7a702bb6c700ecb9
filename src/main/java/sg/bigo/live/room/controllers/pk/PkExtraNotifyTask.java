/*
 * Forwards a line message to every registered room listener. It uses the peer uid from PkInfo as
 * the op and its extra info as the memo.
 */
package sg.bigo.live.room.controllers.pk;

class PkExtraNotifyTask implements Runnable {
    final PkControllerBase outer;
    final long roomId;
    final PkInfo info;

    PkExtraNotifyTask(PkControllerBase outer, long roomId, PkInfo info) {
        this.outer = outer;
        this.roomId = roomId;
        this.info = info;
    }

    @Override
    public void run() {
        // Iterating under the set's lock makes additions or removals done under that same lock
        // wait until all listeners have been called.
        synchronized (outer.pkMembers) {
            for (PkControllerBase.PkRoomListener listener : outer.pkMembers) {
                listener.onLineMessage(roomId, info.mPkUid, info.mExtraInfo);
            }
        }
    }
}
