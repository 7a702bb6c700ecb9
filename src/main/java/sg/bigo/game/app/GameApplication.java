package sg.bigo.game.app;

import android.app.Application;

import sg.bigo.entframework.config.ConfigurationStep;
import sg.bigo.game.analytics.AppsFlyerUtil;
import sg.bigo.game.deeplink.DeepLinkUtil;

/**
 * Registers the deep link scheme and initializes AppsFlyer, then continues with the next step.
 */

public class GameApplication extends ConfigurationStep {

    @Override
    public void apply(Application application, ConfigurationStep.Next next, String processName) {
        // Both setup calls run before next.proceed, so later configuration steps start with them
        // done.
        DeepLinkUtil.setScheme("chickfight");
        AppsFlyerUtil.init(application, "APPSFLYER_DEV_KEY_PLACEHOLDER");
        next.proceed(application, processName);
    }

    @Override
    public int getType() {
        return super.getType();
    }
}
