/*
 * Delivers one room id to the PK room listeners as a line-id change. The value is fixed when the
 * runnable is built, so running it later still sends that id.
 */
package sg.bigo.live.room.controllers.pk;

/**
 * Sends roomId to every listener's onLineIdChanged while holding the pkMembers lock.
 */
class NotifyRoomIdRunnable implements Runnable {
    final PkControllerBase outer;
    final long roomId;

    NotifyRoomIdRunnable(PkControllerBase outer, long roomId) {
        this.outer = outer;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        synchronized (this.outer.pkMembers) {
            for (PkControllerBase.PkRoomListener listener : this.outer.pkMembers) {
                listener.onLineIdChanged(this.roomId);
            }
        }
    }
}
