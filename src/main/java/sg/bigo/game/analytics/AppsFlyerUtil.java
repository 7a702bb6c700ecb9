/*
 * Configures the AppsFlyer SDK at startup and turns campaign text from attribution data into a
 * cached deep link. init registers an AppsFlyerListener, and its callbacks reach handleCampaign
 * through handleConversionData. Tracking starts on a worker task. A link that is found is stored
 * through DeepLinkUtil and announced on the local event bus so other code can act on it.
 */
package sg.bigo.game.analytics;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.yy.hiidostatis.inner.util.hdid.HdidUtil;

import java.util.Map;

import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.deeplink.DeepLinkUtil;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.utils.ChannelInfo;
import sg.bigo.log.LevelLogFacade;

public class AppsFlyerUtil {

    static final String TAG = "AppsflyerUtil";

    static void handleConversionData(Map map) {
        handleCampaign(map);
    }

    public static void init(@NonNull Application app, @NonNull String devKey) {
        Context ctx = app.getApplicationContext();
        AppsFlyerLib.getInstance().setDebugLog(false);
        String channel = ChannelInfo.getChannel();
        // Builds from any channel other than official report that channel as preinstall
        // attribution and as a property. Both are set before init is called.
        if (!channel.equals("official")) {
            AppsFlyerLib.getInstance().setPreinstallAttribution(channel, null, null);
            AppsFlyerProperties.getInstance().set("channel", channel);
        }
        AppsFlyerLib.getInstance().init(devKey, createConversionListener(), ctx);

        startTracking(app);

        String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(ctx);
        String hihid = HdidUtil.getHdid(ctx);
        LevelLogFacade.debug(TAG, "appsFlyerId =" + appsFlyerUID + " HiID=" + hihid);
    }

    private static void startTracking(@NonNull Application app) {
        // The customer user id is set in the same task just before startTracking, so tracking
        // starts with that id. The HdidUtil lookup runs on a WORK task instead of the caller's
        // thread.
        TaskExecutor.getInstance().execute(TaskType.WORK, () -> {
            AppsFlyerLib.getInstance().setCustomerUserId(HdidUtil.getHdid(app.getApplicationContext()));
            AppsFlyerLib.getInstance().startTracking(app);
        });
    }

    private static AppsFlyerConversionListener createConversionListener() {
        return new AppsFlyerListener();
    }

    private static void handleCampaign(Map<String, String> conversionData) {
        if (conversionData == null || conversionData.size() == 0) {
            LevelLogFacade.debug(TAG, "handleCampaign's conversation is null. returned.");
            return;
        }
        String deepLink = null;
        // "campaign" is preferred, and "c" is used when campaign is missing or empty. For example,
        // an empty campaign together with a c value reads the c value.
        if (conversionData.containsKey("campaign") || conversionData.containsKey("c")) {
            String campaign = conversionData.get("campaign");
            if (TextUtils.isEmpty(campaign)) {
                campaign = conversionData.get("c");
            }
            // The link is everything from the first occurrence of the scheme prefix, so any
            // campaign text before it is dropped. Each '#' is then written as %23, so it stays
            // part of the link instead of marking a fragment.
            int index = TextUtils.isEmpty(campaign) ? -1 : campaign.indexOf(DeepLinkUtil.getSchemePrefix());
            if (index != -1) {
                deepLink = campaign.substring(index);
                deepLink = deepLink.replace("#", "%23");
                LevelLogFacade.debug(TAG, "onInstallConversionDataLoaded deeplink:" + deepLink);
                DeepLinkUtil.cacheDeepLink(deepLink);
                BusProvider.getLocalBus().post("sg.bigo.chickfight.action.ACTION_APPSFLYER_DEFERRED_LINK", null);
            }
        }
    }

    public static String getMarketChannel() {
        return (String) AppPrefs.getSharedPreferences().get("market", "", 3);
    }
}
