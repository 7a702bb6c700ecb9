package sg.bigo.core.component.store;

/**
 * Read access to the data shared by components.
 */
public interface ComponentAccess {
}
