/*
 * Tracks configuration changes for the auto-size manager. When the new configuration has a
 * positive font scale, it refreshes the manager's stored scaledDensity from the system display
 * metrics. It then notifies the manager's adapt listener.
 */
package sg.bigo.game.autosize;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.content.res.Resources;

import sg.bigo.game.utils.AutoSizeLogger;

class ConfigChangeCallbacks implements ComponentCallbacks {

    final AutoSizeManager owner;

    ConfigChangeCallbacks(AutoSizeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig != null && newConfig.fontScale > 0) {
            // 系统切换字体大小后需要重新获取 scaledDensity
            owner.scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
            AutoSizeLogger.logInfo("initScaledDensity = " + owner.scaledDensity + " on ConfigurationChanged");
        }
        // Reached even when the density was not refreshed, such as for a null configuration or a
        // font scale of 0.
        owner.adaptListener.onConfigChanged();
    }

    @Override
    public void onLowMemory() {
    }
}
