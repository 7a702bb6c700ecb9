/*
 * Runs one delayed retry of a failed upload, re-sending with the fields held by its RetryCallback
 * and the retry count lowered by one.
 */
package sg.bigo.framework.log;

class DelayedRetryTask implements Runnable {
    final RetryCallback parent;

    DelayedRetryTask(RetryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        LogFileUploader.sendLogFileQuietly(this.parent.url, this.parent.dir, this.parent.fileName, this.parent.tag, this.parent.retryLeft - 1, this.parent.logType, this.parent.callback);
    }
}
