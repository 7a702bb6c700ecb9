/*
 * Receives the outcome of an XlogUploadTask archive upload and passes it to the task's listener
 * and to LogUploader.provider, each only when non-null.
 */
package sg.bigo.framework.log;

import java.io.File;

import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LevelLogFacade;

/**
 * Ends one archive upload. On failure it either schedules a retry with a new type or deletes the
 * temp dir and notifies.
 */
class UploadCallback implements LogUploader.UploadListener {
    final XlogUploadTask task;
    final File tmpDir;

    UploadCallback(XlogUploadTask task, File tmpDir) {
        this.task = task;
        this.tmpDir = tmpDir;
    }

    @Override
    public void onUploadSuccess(int uploadType, int statusCode, String body) {
        LevelLogFacade.debug("log_uploader", "uploadSuccess,uploadType:" + uploadType);
        // The temp dir is removed before anyone is notified, so the archive is already gone when
        // listeners run.
        LogUploader.deleteRecursively(tmpDir);
        if (task.listener != null) {
            task.listener.onSuccess(statusCode, body);
        }
        if (LogUploader.provider != null) {
            LogUploader.provider.onUploadSuccess(statusCode, task.uid, body);
        }
    }

    @Override
    public void onUploadFailure(int uploadType, int statusCode, String body, Throwable error) {
        // getRetryCode gives the next type to try, or -1 when none is left; while a retry is
        // pending the temp dir stays and no listener is told anything.
        int newType = LogUploader.getRetryCode(uploadType);
        if (newType != -1) {
            // The retry runs on a background thread 4000 ms later and starts a whole new send
            // through LogUploader.sendLog.
            TaskExecutor.getInstance().postDelayed(
                    TaskType.BACKGROUND, 4000L,
                    new RetryUploadTask2(this, newType));
        } else {
            LevelLogFacade.debug("log_uploader", " upload onFailure");
            LogUploader.deleteRecursively(tmpDir);
            if (task.listener != null) {
                task.listener.onFailure(statusCode, body, error);
            }
            if (LogUploader.provider != null) {
                LogUploader.provider.onUploadFailure(statusCode, task.uid, body, error);
            }
        }
    }
}
