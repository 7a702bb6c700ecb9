/*
 * Reports are buffered under the instance lock until onState(true), then each is logged as one
 * warning line and the buffer is emptied; while ready, every new report is logged as it arrives.
 */
package sg.bigo.sdk.alert;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.listener.LinkdClient;
import sg.bigo.svcapi.model.NetReport;
import sg.bigo.svcapi.model.SessionKey;
import sg.bigo.svcapi.model.StatusListener;

/**
 * Collects the network's problem reports and logs them, with the account and device, once the
 * link is up; onConnected logs what is held at once.
 */
public class AlertManager implements StatusListener {

    private final AppInfo appInfo;
    private final String deviceId;
    private final int appId;
    private final List<NetReport> reports = new ArrayList<>();
    private boolean ready;

    private AlertManager(AppInfo appInfo, String deviceId, int appId) {
        this.appInfo = appInfo;
        this.deviceId = deviceId;
        this.appId = appId;
    }

    public static StatusListener create(Context context, AppInfo appInfo, LinkdClient linkdClient, String deviceId,
                                        int appId) {
        return new AlertManager(appInfo, deviceId, appId);
    }

    @Override
    public synchronized void onConnected() {
        for (NetReport report : reports) {
            // The mask prints the uid as unsigned 32 bits, so a uid of -1 logs as 4294967295.
            LevelLogFacade.warn("AlertManager", "app=" + appId + " uid=" + (appInfo.getUid() & 0xFFFFFFFFL)
                    + " device=" + deviceId + " code=" + report.code + " tag=" + report.tag + " " + report.details);
        }
        reports.clear();
    }

    @Override
    public synchronized void onState(boolean ready) {
        // Going not ready keeps the buffered reports; they are logged at the next onState(true) or
        // onConnected call.
        this.ready = ready;
        if (ready) {
            onConnected();
        }
    }

    @Override
    public void onRequest(SessionKey key) {
    }

    @Override
    public synchronized void onReport(NetReport report) {
        // Calling onConnected from here re-enters the same lock, which Java's intrinsic locks
        // allow.
        reports.add(report);
        if (ready) {
            onConnected();
        }
    }
}
