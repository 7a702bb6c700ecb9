/*
 * Runnable that, when run, flushes the sender held in a SenderHolder's sender field.
 */
package sg.bigo.sdk.blivestat;

class FlushTask implements Runnable {
    final SenderHolder owner;

    FlushTask(SenderHolder outer) {
        this.owner = outer;
    }

    public void run() {
        this.owner.sender.flush();
    }
}
