package sg.bigo.entframework.config;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.CollectionUtils;

public class ConfigurationLauncher {

    /**
     * Steps of the current launch only; each launch starts a fresh list and runs it from index 0.
     */
    private static List<ConfigurationStep> pendingConfigs = new ArrayList<>();

    public static void launch(Application application, List<ConfigurationStep> configs, String processName) {
        pendingConfigs = new ArrayList<>();
        if (!CollectionUtils.isEmpty(configs)) {
            pendingConfigs.addAll(configs);
        }

        ConfigurationChain chain = new ConfigurationChain(pendingConfigs, 0);
        chain.proceed(application, processName);
    }
}
