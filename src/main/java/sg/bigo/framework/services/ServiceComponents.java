package sg.bigo.framework.services;

import sg.bigo.framework.service.http.impl.DnsCallback;
import sg.bigo.framework.service.http.impl.ServiceConfig;

/**
 * What the Application hands to FrameworkSetup: the debug flag and the HTTP service's settings.
 */
public interface ServiceComponents {

    boolean isEnabled();

    ServiceConfig getHttpConfig();

    DnsCallback getHttpService();
}
