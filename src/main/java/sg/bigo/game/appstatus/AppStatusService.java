/*
 * Implements AppManager by combining per-process background reports into one app-wide background
 * flag and notifying registered listeners when that flag flips. Each switchBackground call records
 * the reporting process's latest state in processBackground and recomputes the combined flag. Only
 * when the flag changes does it call onBackgroundChanged on every listener in the set.
 */
package sg.bigo.game.appstatus;

import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppStatusService extends AppManager.AppManagerStub {
    /**
     * Starts true, so the first foreground report triggers a notification. For example: main
     * reports false, the flag becomes false and listeners hear false. Then sub reports true; the
     * map still holds main=false, the flag stays false and nobody is called. Then main reports
     * true; all entries are true and listeners hear true.
     */
    private boolean appBackground = true;
    private Set<AppListener> listeners = new HashSet<>();
    private Map<String, Boolean> processBackground = new HashMap<>();

    @Override
    public void switchBackground(String processName, boolean background) {
        this.processBackground.put(processName, Boolean.valueOf(background));
        // the app is in background only when every known process is
        boolean newAppBackground = true;
        for (Map.Entry<String, Boolean> entry : this.processBackground.entrySet()) {
            newAppBackground = newAppBackground && entry.getValue().booleanValue();
        }
        Log.d("tag_app_status", "tag=AppManager, switchBackground() called with: processName = [" + processName + "], background = [" + background + "], newAppBackground = [" + newAppBackground + "], mAppBackground = [" + this.appBackground + "]");
        if (this.appBackground != newAppBackground) {
            this.appBackground = newAppBackground;
            for (AppListener listener : this.listeners) {
                notifyBackgroundChanged(listener, this.appBackground);
            }
        }
    }

    private void notifyBackgroundChanged(AppListener listener, boolean background) {
        if (listener != null) {
            try {
                // A failing listener is logged and the loop goes on to the remaining listeners.
                listener.onBackgroundChanged(background);
            } catch (RemoteException e) {
                Log.e("tag_app_status", "tag=AppManager, notifyBGChanged() called with: l = [" + listener + "], background = [" + background + "], e = [" + e.getLocalizedMessage() + "]");
            }
        }
    }

    @Override
    public void addAppListener(AppListener l) {
        Log.d("tag_app_status", "tag=AppManager, addAppListener() called with: l = [" + l + "]");
        if (l != null) {
            this.listeners.add(l);
        }
    }

    @Override
    public void removeAppListener(AppListener l) {
        Log.d("AppManager", "tag=AppManager, removeAppListener() called with: l = [" + l + "]");
        if (l != null) {
            this.listeners.remove(l);
        }
    }
}
