/*
 * Wraps an UploadListener as the ResultListener for one upload and carries the log type along with
 * everything needed to send the same file again. Success passes straight through with the log
 * type; a failure either schedules a resend or, with no retries left, reaches the listener.
 */
package sg.bigo.framework.log;

import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;

/**
 * Ends one file upload for an UploadListener: a failure with retries left sends the file again
 * 2 s later, with one retry fewer.
 */
final class ListenerRetryCallback implements LogUploader.ResultListener {
    final LogUploader.UploadListener callback;
    final int logType;
    final int retryLeft;
    final String url;
    final String rootDir;
    final String logDir;
    final String fileName;

    ListenerRetryCallback(LogUploader.UploadListener callback, int logType, int retryLeft, String url, String rootDir, String logDir, String fileName) {
        this.callback = callback;
        this.logType = logType;
        this.retryLeft = retryLeft;
        this.url = url;
        this.rootDir = rootDir;
        this.logDir = logDir;
        this.fileName = fileName;
    }

    @Override
    public void onSuccess(int code, String msg) {
        if (callback != null) {
            callback.onUploadSuccess(logType, code, msg);
        }
    }

    @Override
    public void onFailure(int code, String msg, Throwable error) {
        if (retryLeft > 0) {
            // The resend runs as a background task 2000 ms later with retryLeft lowered by one, so
            // 1 resends once with 0. Only a failure at 0 reaches the listener, with that attempt's
            // code, message and error.
            TaskExecutor.getInstance().postDelayed(TaskType.BACKGROUND, 2000L,
                    () -> LogUploader.uploadLogFileQuietly(url, rootDir, logDir, fileName, retryLeft - 1, logType, callback));
        } else if (callback != null) {
            callback.onUploadFailure(logType, code, msg, error);
        }
    }
}
