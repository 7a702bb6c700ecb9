/*
 * Receives attribution callbacks from the AppsFlyer SDK and passes usable conversion data to
 * AppsFlyerUtil.handleConversionData, which looks in it for a deferred deep link. Failures are
 * only logged.
 */
package sg.bigo.game.analytics;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

import sg.bigo.log.LevelLogFacade;

final class AppsFlyerListener implements AppsFlyerConversionListener {

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        // Every attribute is logged before any filtering, so the raw payload can be seen even when
        // it is then ignored.
        for (String attrName : conversionData.keySet()) {
            LevelLogFacade.debug(AppsFlyerUtil.TAG, "onInstallConversionDataLoaded attribute: " + attrName + " = " + conversionData.get(attrName));
        }

        // Only the first-launch payload goes on to campaign handling. Any other is_first_launch
        // value returns here.
        if (!conversionData.get("is_first_launch").equals("true")) {
            LevelLogFacade.debug(AppsFlyerUtil.TAG, "onInstallConversionDataLoaded has read deeplink return");
            return;
        }
        AppsFlyerUtil.handleConversionData(conversionData);
    }

    @Override
    public void onInstallConversionFailure(String errorMessage) {
        LevelLogFacade.debug(AppsFlyerUtil.TAG, "onInstallConversionFailure: " + errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {
        // A null or empty attribution map stops here. Otherwise it takes the same campaign path as
        // install data.
        if (conversionData == null || conversionData.size() == 0) {
            LevelLogFacade.debug(AppsFlyerUtil.TAG, "onAppOpenAttribution's conversionData is null. returned.");
            return;
        }
        LevelLogFacade.debug(AppsFlyerUtil.TAG, "onAppOpenAttribution:" + conversionData);
        AppsFlyerUtil.handleConversionData(conversionData);
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        LevelLogFacade.debug(AppsFlyerUtil.TAG, "onAttributionFailure : " + errorMessage);
    }

}
