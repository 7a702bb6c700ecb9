/*
 * Run by LogSender.scheduleUpload: scans the sender's cache directory for crash files to upload,
 * then clears uploadTask so the next schedule finds nothing to cancel.
 */
package sg.bigo.framework.log;

import java.io.File;

import sg.bigo.common.AppState;

class SendCacheDirTask implements Runnable {
    final LogSender sender;

    SendCacheDirTask(LogSender s) {
        this.sender = s;
    }

    @Override
    public void run() {
        if (AppState.getAppContext().getCacheDir() != null) {
            File file = this.sender.context.getCacheDir();
            this.sender.uploadLogDir(this.sender.uploadUrl, file.getPath());
        }
        this.sender.uploadTask = null;
    }
}
