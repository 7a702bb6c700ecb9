package sg.bigo.live.room.controllers.pk;

/**
 * Sends a media change to every PK room listener. The loop holds the pkMembers lock, so other
 * threads cannot change the member list mid-loop.
 */
class NotifyMatchedRunnable implements Runnable {
    final PkControllerBase this$0;
    final PkInfo val$info;
    final boolean val$isCallerRoom;
    final long val$roomId;
    final int val$state;

    NotifyMatchedRunnable(PkControllerBase this$0, long j, int i, PkInfo pkInfo, boolean z) {
        this.this$0 = this$0;
        this.val$roomId = j;
        this.val$state = i;
        this.val$info = pkInfo;
        this.val$isCallerRoom = z;
    }

    @Override
    public void run() {
        synchronized (this.this$0.pkMembers) {
            for (PkControllerBase.PkRoomListener listener : this.this$0.pkMembers) {
                listener.onMediaChanged(this.val$roomId, this.val$state, this.val$info.mPkUid, this.val$isCallerRoom);
            }
        }
    }
}
