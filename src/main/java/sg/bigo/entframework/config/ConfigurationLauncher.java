package sg.bigo.entframework.config;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.CollectionUtils;

public class ConfigurationLauncher {

    /**
     * Steps accumulate across calls and are never cleared. Every launch restarts at index 0, so
     * earlier steps run again.
     */
    private static List<ConfigurationStep> pendingConfigs = new ArrayList<>();

    public static void launch(Application application, List<ConfigurationStep> configs, String processName) {
        if (!CollectionUtils.isEmpty(configs)) {
            pendingConfigs.addAll(configs);
        }

        ConfigurationChain chain = new ConfigurationChain(pendingConfigs, 0);
        chain.proceed(application, processName);
    }
}
