/*
 * Runnable that calls flushDeferred on the SdkContextHolder reached through the Flusher's outer
 * field.
 */
package sg.bigo.sdk.blivestat;

class DeferredCallTask implements Runnable {
    final SdkContextHolder.Flusher owner;

    DeferredCallTask(SdkContextHolder.Flusher outer) {
        this.owner = outer;
    }

    public void run() {
        this.owner.outer.flushDeferred();
    }
}
