package sg.bigo.core.component.store;

/**
 * Store that components attach to and detach from.
 */
public interface ComponentStore {
}
