/*
 * Supplies a fixed handler list for DeepLinkDispatcher to match against: market, then web, then
 * invite.
 */
package sg.bigo.game.deeplink;

import java.util.ArrayList;
import java.util.List;

public class MainDeepLinkDispatcher extends DeepLinkDispatcher {

    /**
     * These fields are static, so every dispatcher instance shares the same handlers. Their
     * patterns take the scheme that is current when this class is initialized.
     */
    private static DeepLinkHandler marketHandler = new MarketLinkHandler();
    private static DeepLinkHandler webHandler = new WebLinkHandler();
    private static DeepLinkHandler inviteHandler = new InviteLinkHandler();

    private List<DeepLinkHandler> handlers = new ArrayList<>();

    public MainDeepLinkDispatcher() {
        handlers.add(marketHandler);
        handlers.add(webHandler);
        handlers.add(inviteHandler);
    }

    @Override
    public List<DeepLinkHandler> getHandlers() {
        return this.handlers;
    }

}
