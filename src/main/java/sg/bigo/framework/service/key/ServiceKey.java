package sg.bigo.framework.service.key;

/**
 * The framework service registered for the app's service key (ServiceInitializer).
 */
public interface ServiceKey {
}
