/*
 * Feeds linkd connection changes into the weak-net interceptor. Only type 2 counts as connected,
 * the interceptor re-evaluates its weak state, and periodic rtt reads stop while disconnected and
 * restart once connected.
 */
package sg.bigo.game.network;

import android.util.Log;

import sg.bigo.svcapi.listener.LinkdConnListener;

class LinkdConnStatListener implements LinkdConnListener {

    final WeakNetInterceptor interceptor;

    LinkdConnStatListener(WeakNetInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override // LinkdConnListener
    public void onLinkdConnStat(int type) {
        // The flag is written before onConnStatChanged posts its evaluation, so that evaluation
        // sees the new value.
        interceptor.state.connected = type == 2;
        Log.d("WeakNetInterceptor", "onLinkdConnStat, net connect:" + interceptor.state.connected);
        interceptor.onConnStatChanged();

        if (!interceptor.state.connected) {
            interceptor.cancelRttRead();
        } else {
            interceptor.scheduleRttRead();
        }
    }

    @Override // LinkdConnListener
    public void onLinkdConnCookieChanged(int serialLinkdIp, byte[] cookie) {
    }
}
