/*
 * Forwards progress from an invite request to the proxy together with the invite it belongs to,
 * without closing any dialog or calling the base handler.
 */
package sg.bigo.game.gameplayer;

import sg.bigo.game.EmptyGameListener;
import sg.bigo.game.GameInviteDataBean;

class InviteResultCallback extends EmptyGameListener {
    private final GameProxy proxy;
    private final GameInviteDataBean inviteData;

    InviteResultCallback(GameProxy proxy, GameInviteDataBean inviteData) {
        this.proxy = proxy;
        this.inviteData = inviteData;
    }

    @Override
    public void onProgress(int failCount, int errCode) {
        proxy.onInviteAdded(inviteData, failCount, errCode);
    }
}
