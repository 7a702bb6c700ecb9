/*
 * Runnable posted by the LoginHttpEventSender constructor to merge any leftover backup into the
 * queue on the handler thread.
 */
package sg.bigo.game.stats;

class MergeBackupTask implements Runnable {
    final LoginHttpEventSender owner;

    MergeBackupTask(LoginHttpEventSender sender) {
        this.owner = sender;
    }

    @Override
    public void run() {
        this.owner.mergeBackupData();
    }
}
