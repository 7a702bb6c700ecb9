/*
 * Follow-up to a failed cache send: it drains the DAO, then flushes again only while the sender's
 * failureCount is below 20. RetryCallback raises that count on each failure and zeroes it on a 200
 * or 400 reply, so 20 failures in a row end this re-flush loop.
 */
package sg.bigo.sdk.blivestat;

class DrainTask implements Runnable {
    final CacheCallback callback;

    DrainTask(CacheCallback cb) {
        this.callback = cb;
    }

    public void run() {
        this.callback.outer.drainCache(this.callback.dao);
        if (this.callback.outer.failureCount < 20) {
            this.callback.outer.flush();
        }
    }
}
