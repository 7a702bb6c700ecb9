/*
 * Receives the outcome of a CrashLogUploadTask upload. On success, or on a failure whose type
 * LogFileUploader.toUploadType maps to -1, it deletes the xlog_tmp directory and reports to the
 * task's listener. Any other failure schedules RetryUploadTask after 4000 ms with the mapped code,
 * keeping the directory and not yet notifying the listener.
 */
package sg.bigo.framework.log;

import java.io.File;

import sg.bigo.crashreporter.base.DelayedExecutor;
import sg.bigo.log.LevelLogFacade;

class UploadResultCallback implements LogFileUploader.UploadListener {
    final File file;
    final CrashLogUploadTask parent;

    UploadResultCallback(CrashLogUploadTask parent, File dir) {
        this.parent = parent;
        this.file = dir;
    }

    @Override
    public void onUploadSuccess(int uploadType, int code, String msg) {
        LevelLogFacade.debug("crash_log_uploader", "uploadSuccess,uploadType:" + uploadType);
        LogFileUploader.deleteRecursively(this.file);
        if (this.parent.callback != null) {
            this.parent.callback.onSuccess(code, msg);
        }
    }

    @Override
    public void onUploadFailure(int uploadType, int code, String msg, Throwable error) {
        int retryCode = LogFileUploader.toUploadType(uploadType);
        if (retryCode != -1) {
            DelayedExecutor.runDelayed(4000L, new RetryUploadTask(this, retryCode));
            return;
        }
        LevelLogFacade.debug("crash_log_uploader", " upload onFailure");
        LogFileUploader.deleteRecursively(this.file);
        if (this.parent.callback != null) {
            this.parent.callback.onFailure(code, msg, error);
        }
    }
}
