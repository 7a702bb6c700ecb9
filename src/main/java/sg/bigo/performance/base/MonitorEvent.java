package sg.bigo.performance.base;

/**
 * An event a monitor hands to the listeners; its title names the kind.
 */
public abstract class MonitorEvent {
    protected abstract String getTitle();

    @Override
    public String toString() {
        return getTitle();
    }
}
