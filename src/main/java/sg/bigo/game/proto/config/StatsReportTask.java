/*
 * Runnable that uploads a log report for the client application's uid. The service config bytes
 * are attached when they can be fetched, and the report is sent without them when they cannot.
 */
package sg.bigo.game.proto.config;

import android.content.Context;

import sg.bigo.common.AppUtils;
import sg.bigo.framework.log.LogUploader;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.svcapi.ClientApplication;

class StatsReportTask implements Runnable {
    final SDKUserData userData;
    final Context     context;

    StatsReportTask(SDKUserData userData, Context context) {
        this.userData = userData;
        this.context = context;
    }

    @Override
    public void run() {
        // The application context must be a ClientApplication, or a ClassCastException escapes
        // run.
        int clientUid = ((ClientApplication) context.getApplicationContext()).getClientUid();
        byte[] serviceData = null;
        int yyAppId = YYGlobals.appId;
        try {
            // Returns the register or visitor cookie from the service process; any failure,
            // including an unbound service, leaves serviceData null.
            serviceData = YYServiceHelper.getServiceData();
        } catch (Exception e) {
            // 服务未绑定时不带cookie上报
        }
        // The upload happens whether or not serviceData was obtained.
        LogUploader.sendLog(context, 9, String.valueOf(clientUid), serviceData, yyAppId, AppUtils.getVersionName(), null, null, null, 1);
    }
}
