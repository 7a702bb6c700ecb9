/*
 * Registers the app's service implementations with ServiceManager at startup. ServiceManager.init
 * must run before the two register calls, which bind the ServiceKey and HttpService interfaces to
 * their implementations.
 */
package sg.bigo.framework.service;

import android.content.Context;

import sg.bigo.core.service.ServiceManager;
import sg.bigo.framework.service.http.HttpService;
import sg.bigo.framework.service.http.impl.HttpServiceImpl;
import sg.bigo.framework.service.key.ServiceKey;
import sg.bigo.framework.service.key.impl.ServiceKeyProvider;

public final class ServiceInitializer {

    public static void init(Context context) {
        ServiceManager.init(context);

        ServiceManager.register(ServiceKey.class, new ServiceKeyProvider());

        ServiceManager.register(HttpService.class, new HttpServiceImpl());
    }
}
