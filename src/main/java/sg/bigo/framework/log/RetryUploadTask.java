/*
 * Delayed retry of a whole crash-log upload. It re-sends the xlog files with every setting of the
 * original CrashLogUploadTask, reached through the callback, but uses the failure's retry code as
 * the final argument.
 */
package sg.bigo.framework.log;

class RetryUploadTask implements Runnable {
    final UploadResultCallback parent;
    final int failCode;

    RetryUploadTask(UploadResultCallback parent, int failCode) {
        this.parent = parent;
        this.failCode = failCode;
    }

    @Override
    public void run() {
        LogFileUploader.sendXlogFiles(this.parent.parent.context, this.parent.parent.uid, this.parent.parent.tag, this.parent.parent.cookie, this.parent.parent.appId, this.parent.parent.version, this.parent.parent.callback, this.parent.parent.extraLog, this.parent.parent.fileFilter, this.failCode);
    }
}
