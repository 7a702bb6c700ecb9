/*
 * Reacts to app-wide background changes in the process that registered it, but acts only in the
 * main process. There it passes the inverted flag as a foreground flag to
 * RemoteCallHelper.setRemoteForeground, wrapped in a Runnable given to
 * SafeRunner.runWhenProtoReady.
 */
package sg.bigo.game.appstatus;

import android.os.IBinder;
import android.util.Log;

import sg.bigo.common.ProcessUtils;
import sg.bigo.game.proto.RemoteCallHelper;
import sg.bigo.game.utils.SafeRunner;

class BackgroundListener implements AppListener {
    final AppManagerClient manager;

    BackgroundListener(AppManagerClient manager) {
        this.manager = manager;
    }

    @Override
    public void onBackgroundChanged(boolean background) {
        Log.d("tag_app_status", "onBGChanged() called with: background = [" + background + "], mProcessName = [" + this.manager.processName + "]");
        if (ProcessUtils.isMainProcess(this.manager.processName)) {
            SafeRunner.runWhenProtoReady(new Runnable() {
                public void run() {
                    RemoteCallHelper.setRemoteForeground(!background);
                }
            });
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
