package sg.bigo.framework.service.key.impl;

import sg.bigo.framework.service.key.ServiceKey;

/**
 * The ServiceKey service ServiceInitializer registers.
 */
public class ServiceKeyProvider implements ServiceKey {
}
