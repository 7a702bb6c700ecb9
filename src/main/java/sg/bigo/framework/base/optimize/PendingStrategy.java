/*
 * Decides whether the hooked QueuedWork lists should act as empty right now.
 */
package sg.bigo.framework.base.optimize;

public interface PendingStrategy {
    boolean shouldSkip();
}
