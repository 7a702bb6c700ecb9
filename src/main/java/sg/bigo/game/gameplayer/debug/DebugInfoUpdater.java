/*
 * Builds a debug text from the user id, the media engine's debug info, the login statistics and
 * the panel's extra text, shows it in the panel's view, and reschedules the panel's refresh task
 * one second later.
 */
package sg.bigo.game.gameplayer.debug;

import android.text.TextUtils;

import sg.bigo.common.MainThreadUtils;
import sg.bigo.game.utils.UserSession;
import sg.bigo.live.room.RoomManager;

class DebugInfoUpdater implements Runnable {
    final DebugInfoPanel panel;

    DebugInfoUpdater(DebugInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        com.yy.sdk.media.MediaEngine engine = RoomManager.getMediaEngine();
        // Without a media engine nothing is shown and the refresh is not reposted, so the periodic
        // updates stop.
        if (engine != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("uid:").append(UserSession.getUid()).append("\n");
            engine.appendDebugInfo(sb);
            RoomManager.getSession().getLoginStat().appendTo(sb);
            if (panel.debugInfoView != null) {
                if (!TextUtils.isEmpty(panel.extraDebugInfo)) {
                    sb.append(panel.extraDebugInfo);
                }

                panel.debugInfoView.setText(sb.toString());
            }
            // Removing before posting keeps at most one refresh pending.
            MainThreadUtils.removeFromMainThread(panel.refreshTask);
            MainThreadUtils.postOnMainThreadDelayed(panel.refreshTask, 1000L);
        }
    }
}
