/*
 * Replaces QueuedWork's internal collections and switches whether they hold work back.
 */
package sg.bigo.framework.base.optimize;

public interface QueuedWorkHook {
    void install();
    void setPending(boolean pending);
}
