/*
 * Runnable that rebuilds the debug text from the uid, media stats, login stats and the panel's
 * extra text, then schedules itself again. If no media manager exists it neither updates the view
 * nor reschedules, which ends the refresh cycle.
 */
package sg.bigo.game.gameplayer.debug;

import android.text.TextUtils;

import com.yy.sdk.media.MediaManager;

import sg.bigo.common.MainThreadUtils;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.live.room.RoomConstants;
import sg.bigo.live.room.stat.RoomStat;

class DebugInfoRefresher implements Runnable {

    final DebugInfoPanel panel;

    DebugInfoRefresher(DebugInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        MediaManager StatInfo = RoomConstants.getMediaManager();
        if (StatInfo != null) {
            StringBuilder stat = new StringBuilder();
            stat.append("uid:").append(YYServiceHelper.SafeServiceAccessor.getCodeSafe()).append("\n");
            StatInfo.appendMediaStat(stat); //add media manager info
            RoomStat.getInstance().getLoginStat().appendTo(stat); //add login
            // Stats are still gathered when the panel has no view; only the text update is
            // skipped.
            if (panel.debugInfoView != null) {
                if(!TextUtils.isEmpty(panel.extraDebugInfo)) {
                    stat.append(panel.extraDebugInfo);
                }
                panel.debugInfoView.setText(stat.toString());
            }
            // Removing before posting keeps a single pending copy, which runs again after 1000 ms.
            MainThreadUtils.removeFromMainThread(panel.refreshTask);
            MainThreadUtils.postOnMainThreadDelayed(panel.refreshTask, 1000L);
        }
    }
}
