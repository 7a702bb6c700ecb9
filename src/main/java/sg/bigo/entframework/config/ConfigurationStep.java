/*
 * Base for one link in a ConfigurationChain: apply does its work and continues the chain by
 * calling next.proceed.
 */
package sg.bigo.entframework.config;

import android.app.Application;

public abstract class ConfigurationStep {
    public interface Next {
        void proceed(Application application, String processName);
    }

    public abstract void apply(Application application, Next next, String processName);

    /**
     * 1: main process, 2: service process
     * */
    public int getType() {
        return 1;
    }
}
