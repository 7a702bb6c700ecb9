/*
 * Starts an xlog send of recently modified logs, using the uid and cookie from the sender's upload
 * state when there is one, else uid 0 and no cookie.
 */
package sg.bigo.framework.log;

import sg.bigo.common.AppState;
import sg.bigo.crashreporter.config.CrashConfig;
import sg.bigo.log.LevelLogFacade;

class SendXlogTask2 implements Runnable {
    final CrashLogSender sender;

    SendXlogTask2(CrashLogSender uploader) {
        this.sender = uploader;
    }

    @Override
    public void run() {
        int uid = 0;
        byte[] cookie = null;
        if (sender.uploadState != null) {
            uid = sender.uploadState.getUid();
            cookie = sender.uploadState.getCookie();
        }
        int appId = CrashConfig.getAppId();
        LevelLogFacade.info("CrashLogSender", "sSendXlogTask uid:" + uid + ",appId" + appId);
        // The uid is read as unsigned, so -1 becomes 4294967295; the constant 8 fills the uid
        // parameter, this uid text the process parameter, and deviceId the version.
        LogFileUploader.sendXlogFiles(AppState.getAppContext(), 8, String.valueOf(((long) uid) & 4294967295L), cookie, appId, sender.deviceId, null, null, new RecentFileFilter2(this), 2);
    }
}
