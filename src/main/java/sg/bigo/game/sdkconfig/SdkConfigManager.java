/*
 * Keeps an integer-keyed config map fetched from the server, throttled and cached in
 * SharedPreferences. The constructor loads the saved copy. A linkd state of 2, or a forced refresh
 * while connected, calls fetchConfig, which sends a GetAppVoiceModeReq with device details.
 * FetchCallback passes the response to handleFetchResult, which replaces the map, stamps the time
 * and saves it, or resends on timeout. getConfig hands out copies.
 */
package sg.bigo.game.sdkconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import sg.bigo.game.proto.config.SessionConfig;
import sg.bigo.game.proto.messages.GetAppVoiceModeReq;
import sg.bigo.game.proto.messages.GetAppVoiceModeRes;
import sg.bigo.game.utils.CountryCodeResolver;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.RequestSender;
import sg.bigo.svcapi.listener.LinkdConnListener;
import sg.bigo.game.utils.screen.DeviceUtils;

public class SdkConfigManager implements LinkdConnListener {

	static String PREFS_NAME = "sdk_config";
	static String CONFIG_KEY = "config";

	/**
	 * Set from elapsedRealtime only when a response arrives; 0 means no fetch has succeeded yet,
	 * so the first fetchConfig always sends.
	 */
	long lastFetchTime = 0;
	int retryCount = 0;

	final Context context;
	final AppInfo headerProvider;
	final SessionConfig configProvider;
	final RequestSender connection;
	
	/**
	 * Server keys mapped to values; replaced whole on each response and read only through copies.
	 */
	final Map<Integer, Integer> configMap = new HashMap<>();
	
	SdkConfigManager(Context context, AppInfo appInfo, SessionConfig appConfig, RequestSender reqSender) {
		this.context = context;
		this.headerProvider = appInfo;
		this.configProvider = appConfig;
		this.connection = reqSender;
		loadConfig();
	}

	void fetchConfig() {
		final long now = SystemClock.elapsedRealtime();
		// fetch at most once every 30 minutes
		if (lastFetchTime == 0 || (lastFetchTime + 1800000L) <= now) {
			retryCount = 0;
			sendFetchRequest(Build.MODEL, configProvider.getCountry(), 4);
		}
	}
	
	public void refreshIfConnected(boolean forceUpdate) {
		// false skips the fetch entirely; true still goes through the 30-minute limit in
		// fetchConfig rather than bypassing it.
		if (!forceUpdate) {
			return;
		}
		
		if (connection.isConnected()) {
			fetchConfig();
		}
	}
	
	@Override
	public void onLinkdConnStat(int connStat) {
		if (connStat == 2) {
			fetchConfig();
		}
	}
	
	@Override
	public void onLinkdConnCookieChanged(int cookieType, byte[] cookie) {
		
	}

	public Map<Integer, Integer> getConfig() {
		// A copy, so callers, including those of SdkConfigService.getSettings, cannot change the
		// live map.
		return new HashMap<>(configMap);
	}
	
	void sendFetchRequest(String model, String countryCode, int ver) {
		final GetAppVoiceModeReq req = new GetAppVoiceModeReq();
		req.appId = this.headerProvider.getAppId();
		req.strInfo.put(1, model);
		// Null OS and Build values and a null countryCode become empty strings; model and the
		// resolved country code under key 7 are put as given.
		req.strInfo.put(2, DeviceUtils.getOsVersion() != null ? DeviceUtils.getOsVersion() : "");
		req.strInfo.put(3, Build.VERSION.INCREMENTAL != null ? Build.VERSION.INCREMENTAL : "");
		req.strInfo.put(4, Build.BRAND != null ? Build.BRAND : "");
		req.strInfo.put(5, Build.DEVICE != null ? Build.DEVICE : "");
		req.strInfo.put(6, countryCode != null ? countryCode : "");
		req.strInfo.put(7, CountryCodeResolver.getCountryCode(this.context));
		req.intInfo.put(1, Build.VERSION.SDK_INT);
		req.version = ver;
		LevelLogFacade.info("SdkConfigManager", "fetchVoiceModeByPhone " + req.toString());
		this.connection.send(req, new FetchCallback(this, model, countryCode, ver));
	}
	
	void handleFetchResult(GetAppVoiceModeRes response) {
		LevelLogFacade.info("SdkConfigManager", "handleGetSdkConfigResult res=" + response.toString());
		lastFetchTime = SystemClock.elapsedRealtime();
		// Clearing before putAll drops keys the server no longer sends instead of keeping them
		// from the old map.
		configMap.clear();
		configMap.putAll(response.uinfos);
		saveConfig();
	}
	
	void saveConfig() {
		try {
			final Map<String, String> map = new HashMap<>();
			for (Map.Entry<Integer, Integer> entry : configMap.entrySet()) {
				map.put(Integer.toString(entry.getKey()), Integer.toString(entry.getValue()));
			}
			
			final SharedPreferences preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			final String str = new JSONObject(map).toString();
			final SharedPreferences.Editor editor = preferences.edit();
			editor.putString(CONFIG_KEY, str);
			editor.apply();
			
			LevelLogFacade.debug("SdkConfigManager", "config saved size=" + configMap.size());
		} catch (Exception e) {
			LevelLogFacade.info("SdkConfigManager", "save config", e);
		}
	}
	
	void loadConfig() {
		final SharedPreferences preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		try {
			// With nothing saved, the default is an empty JSON object and the map stays empty. A
			// non-numeric key or value throws inside the try and is logged, and the entries
			// already put stay in the map.
			final String str = preferences.getString(CONFIG_KEY, new JSONObject().toString());
			final JSONObject jsonObj = new JSONObject(str);
			final Iterator<String> keys = jsonObj.keys();
			while (keys.hasNext()) {
				final String key = keys.next();
				final String value = (String) jsonObj.opt(key);
				this.configMap.put(Integer.parseInt(key), Integer.parseInt(value));
			}
			LevelLogFacade.debug("SdkConfigManager", "config load size=" + this.configMap.size());
		} catch (Exception e) {
			LevelLogFacade.info("SdkConfigManager", "load config", e);
		}
	}
}
