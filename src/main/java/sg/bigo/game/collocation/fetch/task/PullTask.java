/*
 * A prioritized pull job that checks whether it is due, then executes.
 */
package sg.bigo.game.collocation.fetch.task;

public interface PullTask extends Comparable<PullTask> {
    boolean isPullNeeded();

    int getPriority();
    void execute();
}
