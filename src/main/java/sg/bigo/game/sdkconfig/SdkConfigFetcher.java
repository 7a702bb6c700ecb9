/*
 * Reads the integer settings map from the setting manager that YYGlobals.getRecorder returns,
 * logging each step.
 */
package sg.bigo.game.sdkconfig;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.entframework.setting.ISettingManager;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.log.Logger;

public class SdkConfigFetcher {
    /**
     * Returns null when no manager is available or the remote call throws RemoteException;
     * YYServiceUnboundException propagates to the caller.
     */
    public static Map<Integer, Integer> fetchSdkConfig() throws YYServiceUnboundException {
        Map<Integer, Integer> map = null;
        Logger.i("SettingLet", "getSdkConfig");
        ISettingManager manager = YYGlobals.getRecorder();
        if (manager == null) {
            Logger.w("SettingLet", "getSdkConfig manager is null");
        }
        else {
            try {
                map = manager.getSettings();
            }
            catch (RemoteException e) {
                Logger.i("SettingLet", "getSdkConfig failed", e);
            }
        }

        return map;
    }
}
