/*
 * Reads the SDK config map through the ISettingManager from YYGlobals.getRecorder. It returns null
 * when that manager is missing or the remote call throws RemoteException.
 */
package sg.bigo.game.sdkconfig;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.entframework.setting.ISettingManager;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.log.LevelLogFacade;

public class SdkConfigLet {

	/**
	 * Callers must check for null: both failure paths return it rather than an empty map.
	 */
	public static Map<Integer, Integer> getSdkConfig() throws YYServiceUnboundException {
		LevelLogFacade.info("SettingLet", "getSdkConfig");
		ISettingManager manager = YYGlobals.getRecorder();
		if (manager == null) {
			LevelLogFacade.error("SettingLet", "getSdkConfig manager is null");
			return null;
		}

		try {
			return manager.getSettings();
		} catch (RemoteException e) {
			LevelLogFacade.info("SettingLet", "getSdkConfig failed", e);
		}

		return null;
	}

}
