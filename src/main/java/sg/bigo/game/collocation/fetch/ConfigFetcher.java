/*
 * Builds an app-configuration request, sends it, and applies the JSON config from the reply to
 * local preferences. execute first records the pull time, then asks for four config item ids and
 * attaches a continuation to the returned task. The continuation handles only a non-faulted,
 * non-null reply whose resCode is 200. Its configContent is parsed as a JSON object, and each
 * optional section goes to its own handler. These handlers write to AccountPrefs, AppPrefs and
 * AppInfoConfig.
 */
package sg.bigo.game.collocation.fetch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.bigo.common.AppState;
import sg.bigo.common.AppUtils;
import sg.bigo.game.utils.ChannelInfo;
import sg.bigo.game.collocation.appinfo.AppInfoConfig;
import sg.bigo.game.collocation.fetch.task.BasePullTask;
import sg.bigo.game.collocation.proto.AppConfigReq;
import sg.bigo.game.collocation.proto.AppConfigRes;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.utils.AccountPrefs;
import sg.bigo.game.utils.CountryCodeResolver;
import sg.bigo.game.utils.UserSession;
import sg.bigo.log.LevelLogFacade;

public class ConfigFetcher extends BasePullTask {

    @Override
    public void execute() {
        // The pull time is stored before the request is sent, so a failed or faulted fetch still
        // counts as a pull until the interval passes.
        markUpdated();
        LevelLogFacade.debug("FetchConfigColl", "fetch config");
        List arrayList = new ArrayList();
        arrayList.add(Integer.valueOf(1));
        arrayList.add(Integer.valueOf(7));
        arrayList.add(Integer.valueOf(103));
        arrayList.add(Integer.valueOf(104));
        // continueWith runs on both success and fault; a non-faulted task with a null result falls
        // through and is ignored.
        fetchConfig(arrayList).continueWith(task -> {
            if (task.isFaulted()) {
                LevelLogFacade.error("FetchConfigColl", "FetchConfigColl failed: " + task.getError().getMessage());
            } else if (task.getResult() != null) {
                // Any resCode other than 200, including zero when unset, is logged as a failure
                // and nothing is applied.
                if (((AppConfigRes) task.getResult()).resCode != 200) {
                    LevelLogFacade.error("FetchConfigColl", "FetchConfigColl failed, error: " + ((AppConfigRes) task.getResult()).resCode);
                } else {
                    // Errors from parsing or handling, such as a malformed JSON string, are caught
                    // here and logged, so the continuation itself returns normally.
                    try {
                        handleConfigContent(((AppConfigRes) task.getResult()).configContent);
                    } catch (Throwable e) {
                        LevelLogFacade.error("FetchConfigColl", "handle config content failed: " + e.getMessage());
                    }
                }
            }
            return null;
        });
    }

    private void handleConfigContent(String str) throws Throwable {
        LevelLogFacade.debug("FetchConfigColl", "configContent: " + str);
        // An empty or null body is logged and skipped, so stored settings stay as they were.
        if (TextUtils.isEmpty(str)) {
            LevelLogFacade.error("FetchConfigColl", "config content is empty");
            return;
        }
        JSONObject jSONObject = new JSONObject(str);
        // Each section is optional: optJSONObject and optJSONArray return null when the key is
        // absent or has another type, and each handler then does nothing.
        handleGameMatch(jSONObject.optJSONObject("game_match"));
        handleBackupDomain(jSONObject.optJSONObject("backup_domain"));
        handleAppList(jSONObject.optJSONArray("app_list"));
        handleGameSetting(jSONObject.optJSONObject("cf_game_setting"));
    }

    private void handleGameMatch(JSONObject jSONObject) {
        if (jSONObject != null) {
            // -1 is the "absent" marker: a missing or non-numeric lock_time keeps the stored
            // value, and so does an explicit -1 in the config.
            int optInt = jSONObject.optInt("lock_time", -1);
            if (optInt != -1) {
                AccountPrefs.setMatchLockTime(optInt);
            }
            int optInt2 = jSONObject.optInt("timeout", -1);
            if (optInt2 != -1) {
                AccountPrefs.setMatchTimeout(optInt2);
            }
        }
    }

    private void handleBackupDomain(JSONObject jSONObject) {
        if (jSONObject != null) {
            // optString returns an empty string when share_url is missing, so the emptiness check
            // leaves the stored domain unchanged.
            String optString = jSONObject.optString("share_url");
            if (!TextUtils.isEmpty(optString)) {
                LevelLogFacade.debug("FetchConfigColl", "configContentdomain: " + optString);
                AppPrefs.getSharedPreferences().setGameDomain(optString);
            }
        }
    }

    private void handleAppList(JSONArray jSONArray) {
        if (jSONArray != null) {
            LevelLogFacade.debug("FetchConfigColl", "(handleGameAppIdList): " + jSONArray.toString());
            // saveAppInfo parses before it persists, so a malformed array leaves both the cached
            // and the stored list as they were.
            AppInfoConfig.getInstance().saveAppInfo(jSONArray);
        }
    }

    private void handleGameSetting(JSONObject jSONObject) {
        if (jSONObject != null) {
            // Only positive values are applied. A missing value, 0 or a negative number keeps the
            // previous id, which setAppId holds in memory and in prefs.
            int optInt = jSONObject.optInt("invite_number", 0);
            LevelLogFacade.debug("FetchConfigColl", "(handleGameSetting)inviteNumber: " + optInt);
            if (optInt > 0) {
                AppInfoConfig.getInstance().setAppId(optInt);
            }
        }
    }

    @Override
    protected int getTypeId() {
        // This id keys the last pull time that BasePullTask reads and markUpdated writes.
        return 1;
    }

    @Override
    public int getPriority() {
        // Priority 10 selects MIN_INTERVAL in BasePullTask and sorts this task ahead of the
        // default priority 5.
        return 10;
    }

    protected Task<AppConfigRes> fetchConfig(@NonNull List<Integer> list) {
        AppConfigReq appConfigReq = new AppConfigReq();
        appConfigReq.appId = YYServiceHelper.SafeServiceAccessor.getVersionSafe();
        appConfigReq.uid = UserSession.getUid();
        appConfigReq.channel = ChannelInfo.getChannel();
        appConfigReq.platform = (short) 1;
        appConfigReq.clientVer = AppUtils.getVersionName();
        // The caller's list is assigned by reference, not copied.
        appConfigReq.configItems = list;
        appConfigReq.location = CountryCodeResolver.getCountryCode(AppState.getAppContext());
        appConfigReq.language = AppPrefs.getSharedPreferences().getUserSpecifiedLanguage();
        appConfigReq.clientVersionCode = AppUtils.getVersionCode();
        return new ConfigRequest(this, appConfigReq).doRequest();
    }
}
