/*
 * Turns the app's ServiceComponents into global state: the debug flag goes to AppState, then
 * HttpServiceImpl is set up with the HTTP config and the DNS callback.
 */
package sg.bigo.framework.setup;

import sg.bigo.common.AppState;
import sg.bigo.framework.service.http.impl.HttpServiceImpl;
import sg.bigo.framework.services.ServiceComponents;

/**
 * Applies the Application's framework config before its modules start.
 */
public final class FrameworkSetup {

    public static void init(ServiceComponents components) {
        AppState.setDebugMode(components.isEnabled());
        HttpServiceImpl.init(components.getHttpConfig(), components.getHttpService(), true);
    }
}
