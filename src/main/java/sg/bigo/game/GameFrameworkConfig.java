/*
 * Supplies the framework's service settings: components are enabled only when the debug build flag
 * is set, and each call returns a fresh network config and a no-op DNS callback.
 */
package sg.bigo.game;

import sg.bigo.framework.services.ServiceComponents;
import sg.bigo.framework.service.http.impl.DnsCallback;
import sg.bigo.framework.service.http.impl.ServiceConfig;
import sg.bigo.game.network.http.NetworkServiceConfig;
import sg.bigo.game.network.http.NoOpDnsCallback;
import sg.bigo.game.utils.BuildModeFlags;

public class GameFrameworkConfig implements ServiceComponents {

    @Override
    public boolean isEnabled() {
        return BuildModeFlags.debugMode;
    }

    @Override
    public ServiceConfig getHttpConfig() {
        return new NetworkServiceConfig();
    }

    @Override
    public DnsCallback getHttpService() {
        return new NoOpDnsCallback();
    }
}
