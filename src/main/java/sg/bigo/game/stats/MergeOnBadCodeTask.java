/*
 * Posted by CommonPostCallback when a response other than 200 arrives, to merge every remaining
 * backup topic back on the handler thread.
 */
package sg.bigo.game.stats;

class MergeOnBadCodeTask implements Runnable {
    final CommonPostCallback owner;

    MergeOnBadCodeTask(CommonPostCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        this.owner.owner.owner.mergeBackupData();
    }
}
