/*
 * Uploads recent xlog files after a native crash. It reads uid, cookie and appId from the config,
 * or uses uid 0, no cookie and appId 60 when no config is set. It then calls LogUploader.sendLog
 * with type 8, the unsigned uid as label, the version name, a one-day RecentFileFilter and
 * logTypeTo 2.
 */
package sg.bigo.framework.log;

import sg.bigo.common.AppState;
import sg.bigo.log.LevelLogFacade;

class SendXlogTask implements Runnable {
    final LogSender owner;

    SendXlogTask(LogSender owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int uid = 0;
        byte[] cookie = null;
        int appId = 60;
        if (this.owner.configProvider != null) {
            uid = this.owner.configProvider.getUid();
            cookie = this.owner.configProvider.getCookie();
            appId = this.owner.configProvider.getAppId();
        }
        LevelLogFacade.info("LogSender", "sSendXlogTask uid:" + uid + ",appId" + appId);
        LogUploader.sendLog(AppState.getAppContext(), 8, String.valueOf((long) uid & 4294967295L), cookie, appId, this.owner.deviceId, null, null, new RecentFileFilter(this), 2);
    }
}
