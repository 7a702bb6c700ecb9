/*
 * Drops null entries and tasks whose isPullNeeded is false from the given list in place, then
 * sorts it by PullTask's natural ordering and returns that same list.
 */
package sg.bigo.game.collocation;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import sg.bigo.game.collocation.fetch.task.PullTask;

class CollocationFilter {

    static List<PullTask> filterAndSort(List<PullTask> tasks) {

        // Iterator.remove avoids ConcurrentModificationException during traversal; the list passed
        // in has to support removal.
        Iterator<PullTask> it = tasks.iterator();
        while (it.hasNext()) {
            PullTask task = it.next();
            if (task == null || !task.isPullNeeded()) {
                it.remove();
            }
        }

        Collections.sort(tasks);

        // The caller's own list is returned, not a copy, so the caller sees the pruning and the
        // sort.
        return tasks;
    }
}
