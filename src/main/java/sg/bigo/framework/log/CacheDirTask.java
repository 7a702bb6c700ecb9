/*
 * Uploads the sender's cache directory path to the sender's upload URL when the app context has a
 * cache dir, then clears the sender's cacheDirTask reference.
 */
package sg.bigo.framework.log;

import sg.bigo.common.AppState;

class CacheDirTask implements Runnable {
    final CrashLogSender sender;

    CacheDirTask(CrashLogSender uploader) {
        this.sender = uploader;
    }

    @Override
    public void run() {
        if (AppState.getAppContext().getCacheDir() != null) {
            sender.uploadLogDir(sender.uploadUrl, sender.appContext.getCacheDir().getPath());
        }
        sender.cacheDirTask = null;
    }
}
