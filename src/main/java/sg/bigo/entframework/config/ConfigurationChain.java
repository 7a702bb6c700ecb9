/*
 * Runs configuration steps one at a time in list order. Each step gets a new chain that points at
 * the following index, and the step decides whether and when to call proceed on it. A step is
 * applied only when its type matches the current process: type 1 for the main process, type 2 for
 * the service process.
 */
package sg.bigo.entframework.config;

import android.app.Application;
import android.util.Log;

import java.util.List;

import sg.bigo.common.ProcessUtils;

public class ConfigurationChain implements ConfigurationStep.Next {

    private List<ConfigurationStep> configurations;
    private int index;

    public ConfigurationChain(List<ConfigurationStep> configurations, int index) {
        this.configurations = configurations;
        this.index = index;
    }

    @Override
    public void proceed(Application application, String processName) {
        // A null or empty list ends the chain at once, without the finish log.
        if (configurations == null || configurations.size() == 0) {
            return;
        }

        // Reached once the last step has proceeded; with three steps, the chain at index 3 logs
        // the total of 3 and stops.
        if (index >= configurations.size()) {
            Log.e("ConfigurationChain", String.format("configuration procession finised. totally %d configurations", configurations.size()));
            return;
        }

        // Built before the step runs and passed to apply, so a step that never calls proceed on it
        // stops every later step.
        ConfigurationChain next = new ConfigurationChain(configurations, index + 1);
        ConfigurationStep step = configurations.get(index);

        // A step runs only in its own process type. A skipped step is passed over and the chain
        // moves on to the following index.
        if (step.getType() == 1 && isTypeOneAllowed(processName)) {
            step.apply(application, next, processName);
        } else if (step.getType() == 2 && isTypeTwoAllowed(processName)) {
            step.apply(application, next, processName);
        } else {
            next.proceed(application, processName);
        }
    }

    public boolean isTypeTwoAllowed(String processName) {
        return ProcessUtils.isServiceProcess(processName);
    }

    public boolean isTypeOneAllowed(String processName) {
        return ProcessUtils.isMainProcess(processName);
    }
}
