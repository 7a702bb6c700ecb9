/*
 * Re-runs an xlog upload through LogUploader.sendLog with every parameter taken from the
 * callback's original task, except that the retry code replaces that task's log type.
 */
package sg.bigo.framework.log;

class RetryUploadTask2 implements Runnable {
    final UploadCallback callback;
    final int retryCode;

    RetryUploadTask2(UploadCallback upload, int retryCode) {
        this.callback = upload;
        this.retryCode = retryCode;
    }

    @Override
    public void run() {
        LogUploader.sendLog(callback.task.context, callback.task.uid, callback.task.processName, callback.task.cookie, callback.task.appId, callback.task.appVersion, callback.task.listener, callback.task.extraLog, callback.task.fileFilter, retryCode);
    }
}
