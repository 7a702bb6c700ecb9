package sg.bigo.core.binder;

/**
 * The binder helper each AbstractBinderService instance holds from its creation.
 */
public class BinderHelper {
}
