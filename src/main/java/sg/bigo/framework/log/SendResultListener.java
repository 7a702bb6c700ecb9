/*
 * Counts each successful crash-log upload in UploadStats; when CrashLogSender's lastUploadTime
 * flag is 1, it moves it to 2, records the start time and reschedules the sender's scheduled task.
 * Failures are ignored.
 */
package sg.bigo.framework.log;

import sg.bigo.common.MainThreadUtils;

class SendResultListener implements LogFileUploader.UploadResultListener {
    final CrashLogSender sender;

    SendResultListener(CrashLogSender sender) {
        this.sender = sender;
    }

    @Override
    public void onSuccess(int httpCode, String body) {
        UploadStats.incrementUploadCount();
        if (CrashLogSender.lastUploadTime == 1) {
            CrashLogSender.lastUploadTime = 2;
            CrashLogSender.uploadStartTime = System.currentTimeMillis();
            // Removing first leaves one pending copy, which runs on the main thread 6000 ms later.
            MainThreadUtils.removeFromMainThread(sender.scheduledUploadTask);
            MainThreadUtils.postOnMainThreadDelayed(sender.scheduledUploadTask,
                    6000);
        }
    }

    @Override
    public void onFailure(int httpCode, String body, Throwable error) {

    }
}
