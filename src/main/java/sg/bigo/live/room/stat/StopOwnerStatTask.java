/*
 * Runnable that reports the holder's owner stat, together with its media stat, through the session
 * config's stat reporter, then deletes the saved owner_live_stat.dat file.
 */
package sg.bigo.live.room.stat;

import sg.bigo.live.room.LiveRoomConfig;
import sg.bigo.live.room.RoomSession2;
import sg.bigo.log.LogFacade;

class StopOwnerStatTask implements Runnable {
    final RoomStatHolder holder;

    StopOwnerStatTask(RoomStatHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Logging is skipped when the owner stat or its header is null, but reporting and file
        // deletion still run.
        if (!(this.holder.ownerStat == null || this.holder.ownerStat.header == null)) {
            LogFacade.info(LiveRoomConfig.logTag, "stop():sending owner stat.startTs:" + this.holder.ownerStat.startTimestamp + ",statId:" + this.holder.ownerStat.header.statId + ",stopReason:" + (int) this.holder.ownerStat.stopReason);
        }
        RoomSession2.getSessionConfig().getStatReporter().reportOwnerStat(this.holder.ownerStat, this.holder.mediaStat.getStat());
        StatFileStore.delete(this.holder.context, "owner_live_stat.dat");
    }
}
