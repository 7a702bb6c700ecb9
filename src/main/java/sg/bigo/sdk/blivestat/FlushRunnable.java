/*
 * Runnable that calls flush on the StatSender it was built with.
 */
package sg.bigo.sdk.blivestat;

class FlushRunnable implements Runnable {
    final StatSender owner;

    FlushRunnable(StatSender outer) {
        this.owner = outer;
    }

    public void run() {
        this.owner.flush();
    }
}
