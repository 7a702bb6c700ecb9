/*
 * Upload listener that retries a failed upload after 2000 ms through DelayedRetryTask while
 * retries remain. Otherwise it passes success or the final failure to the wrapped UploadListener,
 * tagged with logType.
 */
package sg.bigo.framework.log;

import sg.bigo.crashreporter.base.DelayedExecutor;

final class RetryCallback implements LogFileUploader.UploadResultListener {
    final LogFileUploader.UploadListener callback;
    final String dir;
    final String fileName;
    final String tag;
    final String url;
    final int logType;
    final int retryLeft;

    RetryCallback(LogFileUploader.UploadListener callback, int logType, int retryLeft, String url, String dir, String fileName, String tag) {
        this.callback = callback;
        this.logType = logType;
        this.retryLeft = retryLeft;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.tag = tag;
    }

    @Override
    public void onSuccess(int code, String msg) {
        if (this.callback != null) {
            this.callback.onUploadSuccess(this.logType, code, msg);
        }
    }

    @Override
    public void onFailure(int code, String msg, Throwable error) {
        // With retryLeft 0 or less, the failure goes straight to the listener, and a null listener
        // drops it.
        if (this.retryLeft > 0) {
            DelayedExecutor.runDelayed(2000L, new DelayedRetryTask(this));
        } else if (this.callback != null) {
            this.callback.onUploadFailure(this.logType, code, msg, error);
        }
    }
}
