/*
 * Sends an install-or-update event once per app version. The last reported version code and name
 * are kept in memory and in the "BLivePreference" shared preferences.
 * sendInstallationReportIfNotYet compares them with the running app version, and on a mismatch
 * reportInstall sends a BigoInstall event followed by a daily report. The version is saved only
 * when the install event carried a device id, so a report without one is repeated on the next
 * call. A registered GeneralStatListener is told the report type whether or not the report
 * succeeded.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.blivestat.base.event.BigoDailyReport;
import sg.bigo.sdk.blivestat.base.event.BigoInstall;
import sg.bigo.sdk.blivestat.base.generalstat.GeneralStatListener;
import sg.bigo.sdk.blivestat.info.StaticsInfo;
import sg.bigo.sdk.blivestat.info.StatsInfoFiller;
import sg.bigo.sdk.blivestat.log.BLiveLog;
import sg.bigo.sdk.blivestat.utils.SimInfoProvider;
import sg.bigo.sdk.blivestat.util.SystemInfo;

final class InstallReporter {
    private GeneralStatListener listener;
    /**
     * -1 here, together with an empty versionName, means no version has been recorded yet.
     */
    private int versionCode;
    private String versionName;

    public InstallReporter() {
        this.versionCode = -1;
        this.versionName = "";
        this.listener = null;
    }

    public void sendInstallationReportIfNotYet(Context context) {
        if (context == null) {
            BLiveLog.error("BaseEventApi", "sendInstallationReportIfNotYet context==null");
            return;
        }
        int currVersionCode = -1;
        String currVersionName = "";
        // Preferences are read only while the cached pair is incomplete; after a successful report
        // the fields hold the new version and this read is skipped.
        if (this.versionCode == -1 || TextUtils.isEmpty(this.versionName)) {
            this.versionCode = context.getSharedPreferences("BLivePreference", Context.MODE_PRIVATE).getInt("PREF_KEY_VERSION_NO", -1);
            this.versionName = context.getSharedPreferences("BLivePreference", Context.MODE_PRIVATE).getString("PREF_KEY_VERSION_NAME", "");
        }
        boolean isMatch = true;
        try {
            currVersionCode = SystemInfo.getVersionCode(context);
            currVersionName = SystemInfo.getVersionName(context);
            // A missing stored value counts as a mismatch, and so does any exception while reading
            // the running version.
            if (this.versionCode == -1 || this.versionName.equals("") || this.versionCode != currVersionCode || !currVersionName.equals(this.versionName)) {
                isMatch = false;
            }
        } catch (Exception e) {
            BLiveLog.error("BaseEventApi", "sendInstallationReportIfNotYet exception :" + e);
            isMatch = false;
        }
        if (!isMatch) {
            int installReportType = 0;
            // Only when nothing was ever stored can this be a first install; an app that already
            // has a stored version always reports "update".
            int neverReported = (this.versionCode == -1 && this.versionName.equals("")) ? 1 : 0;
            if (neverReported == 1) {
                // Example: a fresh install has equal first-install and last-update times and
                // reports type 1 ("install"). An app updated before any version was stored has
                // differing times and reports type 0 ("update").
                installReportType = isFirstInstall(context) ? 1 : 0;
            }
            boolean isSucc = reportInstall(context, installReportType);
            if (this.listener != null) {
                this.listener.onInstallReported(installReportType);
            }
            BLiveLog.info("BaseEventApi", "really report Install" + isSucc);
            // Skipping the save on failure keeps the old values, so the next call sees the
            // mismatch again and resends.
            if (isSucc) {
                SharedPreferences.Editor shareEditor = context.getSharedPreferences("BLivePreference", Context.MODE_PRIVATE).edit();
                shareEditor.putInt("PREF_KEY_VERSION_NO", currVersionCode);
                shareEditor.putString("PREF_KEY_VERSION_NAME", currVersionName);
                shareEditor.apply();
                this.versionCode = currVersionCode;
                this.versionName = currVersionName;
            }
        }
    }

    private boolean isFirstInstall(Context context) {
        boolean isNewInstalled = false;
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Equal times mean the package has not been updated since it was installed; a
                // lookup failure or a null context gives false.
                if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
                    isNewInstalled = true;
                } else {
                    isNewInstalled = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isNewInstalled;
    }

    /**
     * Returns true only when the filled info has a non-empty deviceid, though the event is sent
     * either way; each call also sends a daily report.
     */
    private boolean reportInstall(Context context, int installType) {
        boolean result = false;
        if (context == null) {
            BLiveLog.error("BaseEventApi", "reportInstall context==null");
            return false;
        }
        BigoInstall bigoInstall = new BigoInstall();
        if (installType == 1) {
            bigoInstall.putEventMap("installtype", "install");
        } else {
            bigoInstall.putEventMap("installtype", "update");
        }
        bigoInstall.putEventMap("googleadid", StatsInfoFiller.getGaid());
        StaticsInfo info = StatsInfoFiller.fillStaticsInfo(context, bigoInstall);
        if (!TextUtils.isEmpty(info.deviceid)) {
            result = true;
        }
        // Sent with immediate set to true.
        UploadManager.reportEvent(context, info, true);
        reportDailyReport(context);
        return result;
    }

    public void setListener(GeneralStatListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a daily report marked as not in background, with the current session id, advertising
     * id, and SIM details and Android id when present. It sends the report immediately and records
     * the send time under "dau_last_report_time".
     */
    public void reportDailyReport(Context context) {
        BLiveLog.info("BaseEventApi", "reportDailyReport");
        if (context == null) {
            BLiveLog.error("BaseEventApi", "reportDailyReport context==null");
            return;
        }
        BigoDailyReport dailyReport = new BigoDailyReport();
        dailyReport.putEventMap("isbackground", "false");
        dailyReport.putEventMap("googleadid", StatsInfoFiller.getGaid());
        dailyReport.sessionid = UploadManager.getSessionId();
        String simInfoString = getSimInfoString();
        if (simInfoString != null) {
            dailyReport.putEventMap("SIMInfo", simInfoString);
        }
        String androidId = StatsInfoFiller.getAndroidId();
        if (!TextUtils.isEmpty(androidId)) {
            dailyReport.putEventMap("androidId", androidId);
        }
        UploadManager.reportEvent(context, StatsInfoFiller.fillBaseStaticsInfo(context, dailyReport), true);
        StatStorage.setDauLastReportTime(context, System.currentTimeMillis());
    }

    /**
     * Writes each SIM entry as a JSON object with state, slot index, SIM operator and network
     * operator. It returns null when no SIM is listed or JSON building fails, and the caller then
     * leaves out the SIMInfo key.
     */
    private String getSimInfoString() {
        String simInfoString = null;
        List<SimInfoProvider.SimInfo> simInfoList = SimInfoProvider.getInstance().getSimInfos();
        if (!simInfoList.isEmpty()) {
            try {
                JSONArray simInfoArray = new JSONArray();
                for (SimInfoProvider.SimInfo info : simInfoList) {
                    JSONObject simObj = new JSONObject();
                    simObj.put("simState", info.getSimState());
                    simObj.put("slotIdx", info.getSlotIdx());
                    simObj.put("simOperator", info.getSimOperator());
                    simObj.put("networkOperator", info.getNetworkOperator());
                    simInfoArray.put(simObj);
                }
                return simInfoArray.toString();
            } catch (JSONException e) {
                simInfoString = null;
                BLiveLog.error("BLiveStatisSDK", "getSimInfoString error:" + e.getMessage());
                return simInfoString;
            }
        }
        return simInfoString;
    }
}
