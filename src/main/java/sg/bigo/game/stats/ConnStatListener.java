/*
 * Records in PerformanceMonitor.linkdConnectedAt the elapsed-realtime moment the linkd connection
 * first reaches state 2, then unregisters itself so that only this first time is kept.
 */
package sg.bigo.game.stats;

import android.os.SystemClock;

import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.svcapi.listener.LinkdConnListener;

final class ConnStatListener implements LinkdConnListener {
    ConnStatListener() {
    }

    @Override
    public void onLinkdConnStat(int newState) {
        if (newState == 2) {
            PerformanceMonitor.linkdConnectedAt = SystemClock.elapsedRealtime();
            LinkdHelper.removeLinkdListener(this);
        }
    }

    @Override
    public void onLinkdConnCookieChanged(int oldCookie, byte[] key) {
    }
}
