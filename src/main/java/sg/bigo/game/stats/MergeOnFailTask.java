/*
 * Posted by CommonPostCallback on a network failure, so all remaining backup topics return to the
 * queue on the handler thread.
 */
package sg.bigo.game.stats;

class MergeOnFailTask implements Runnable {
    final CommonPostCallback owner;

    MergeOnFailTask(CommonPostCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        this.owner.owner.owner.mergeBackupData();
    }
}
