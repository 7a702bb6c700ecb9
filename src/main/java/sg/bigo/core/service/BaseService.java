package sg.bigo.core.service;

/**
 * Base class of the services registered with ServiceManager.
 */
public abstract class BaseService implements IService {
}
