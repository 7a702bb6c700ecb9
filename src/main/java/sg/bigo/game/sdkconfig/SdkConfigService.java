/*
 * Exposes SdkConfigManager's config through the ISettingManager binder interface: getSettings
 * returns the manager's copied map, and refreshConfig forwards to refreshIfConnected.
 */
package sg.bigo.game.sdkconfig;

import android.content.Context;

import java.util.Map;

import sg.bigo.entframework.setting.ISettingManager;
import sg.bigo.game.proto.config.SessionConfig;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.RequestSender;
import sg.bigo.svcapi.model.StatusListener;

public class SdkConfigService extends ISettingManager.Stub {

	private final SdkConfigManager manager;
	
	public SdkConfigService(Context context, AppInfo appInfo, SessionConfig sessionConfig, RequestSender reqSender,
							StatusListener listener) {
		manager = new SdkConfigManager(context, appInfo, sessionConfig, reqSender);
	}

	public SdkConfigManager getManager() {
		return manager;
	}
	
	/**
	 * false means no refresh at all. true fetches only if the sender reports a connection, and it
	 * is still subject to the 30-minute limit.
	 */
	public void refreshConfig(boolean linkdConnected) {
		manager.refreshIfConnected(linkdConnected);
	}

	@Override
	public Map getSettings() {
		return manager.getConfig();
	}
}
