/*
 * Listener for LogSender's crash-file uploads: each success counts toward UploadLimiter's daily
 * cap. The first success after a .dmp armed state 1 records the time and posts SendXlogTask on the
 * main thread 6000 ms later. Failures are ignored.
 */
package sg.bigo.framework.log;

import sg.bigo.common.MainThreadUtils;

class SendCallback implements LogUploader.ResultListener {
    final LogSender sender;

    SendCallback(LogSender s) {
        this.sender = s;
    }

    @Override
    public void onSuccess(int statusCode, String filePath) {
        UploadLimiter.incrementUploadCount();
        if (LogSender.uploadState == 1) {
            LogSender.uploadState = 2;
            LogSender.lastUploadTime = System.currentTimeMillis();
            // Removing before posting keeps at most one pending run.
            MainThreadUtils.removeFromMainThread(this.sender.sendXlogTask);
            MainThreadUtils.postOnMainThreadDelayed(this.sender.sendXlogTask, 6000);
        }
    }

    @Override
    public void onFailure(int statusCode, String filePath, Throwable error) {
    }
}
