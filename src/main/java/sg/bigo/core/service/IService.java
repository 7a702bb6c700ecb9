package sg.bigo.core.service;

/**
 * A service of this process, registered with ServiceManager under its interface.
 */
public interface IService {
}
