/*
 * Delayed retry step scheduled by RetryCallback: when run, it resends the stored request through
 * StatSender.sendRequest with a retry count one lower than the count it was given.
 */
package sg.bigo.sdk.blivestat;

class RetryTask implements Runnable {
    final StatSender.Callback callback;
    final RetryCallback parent;
    final okhttp3.Request request;
    final int retryCount;

    RetryTask(RetryCallback retryCallback, int retry, okhttp3.Request httpRequest, StatSender.Callback cb) {
        this.parent = retryCallback;
        this.retryCount = retry;
        this.request = httpRequest;
        this.callback = cb;
    }

    public void run() {
        this.parent.uploader.sendRequest(this.retryCount - 1, this.request, this.callback);
    }
}
