/*
 * Skips only when the handler thread name was found, the calling thread has a different name, and
 * pending is on. A thread named like the handler thread always sees the real lists.
 */
package sg.bigo.framework.base.optimize;

class ThreadNameStrategy implements PendingStrategy {

    final QueuedWorkListHook listHook;

    ThreadNameStrategy(QueuedWorkListHook listHook) {
        this.listHook = listHook;
    }

    @Override public boolean shouldSkip() {
        String threadName = listHook.getThreadName();
        return !"thread_name_not_found".equals(threadName) && !Thread.currentThread().getName().equals(threadName) && listHook.pending;
    }
}
