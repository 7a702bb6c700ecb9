/*
 * Supplies the device, user, location, build and attribution values that the blivestat SDK's
 * InfoProvider asks for. Identity, country and time come from the bound service while YYGlobals
 * reports it bound, and otherwise from local sources such as NetworkUtil, UserSession,
 * CountryCodeResolver and the system clock. Location, audio version, channel and AppsFlyer id are
 * fetched once and then cached in fields. The constructor registers a KickoffReceiver on the
 * application context, so creating an instance also sets up the SDK context reset on kickoff or
 * logout broadcasts.
 */
package sg.bigo.game.stats;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yy.hiidostatis.inner.util.hdid.HdidUtil;
import com.lorlator.mobile.audio.VersionInfo;

import sg.bigo.common.AppState;
import sg.bigo.common.AppUtils;
import sg.bigo.game.utils.screen.DeviceUtils;
import sg.bigo.game.analytics.AppsFlyerUtil;
import sg.bigo.game.location.LocationInfo;
import sg.bigo.game.location.LocationUtils;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.game.utils.CountryCodeResolver;
import sg.bigo.game.utils.DeviceInfo;
import sg.bigo.game.utils.UserSession;
import sg.bigo.sdk.blivestat.info.InfoProvider;
import sg.bigo.sdk.network.util.NetworkUtil;
import sg.bigo.svcapi.util.AdIdStore;

public class BlivestatInfoProvider extends InfoProvider {
    private BroadcastReceiver kickoffReceiver;
    /**
     * The string caches count as unset while null or empty, so an empty result from their source
     * is fetched again on the next call.
     */
    private String appsFlyerUid = null;
    private String audioDeviceId = null;
    private String cachedUniqueId = null;
    /**
     * Shared by getLatitude and getLongitude, so both read from the one LocationUtils lookup made
     * by whichever is called first.
     */
    private LocationInfo location = null;

    public BlivestatInfoProvider() {
        this.kickoffReceiver = new KickoffReceiver(this);
        // KickoffReceiver.onReceive checks these same two actions and resets SdkContextHolder for
        // either one.
        IntentFilter kickoffFilter = new IntentFilter("sg.bigo.chickfight.action.KICKOFF");
        kickoffFilter.addAction("sg.bigo.chickfight.action.LOGOUT_SUCCESS");
        AppState.getAppContext().registerReceiver(this.kickoffReceiver, kickoffFilter);
    }

    @Override
    public String getDeviceId() {
        // Prefers the id from the bound service. If the service reports unbound between the check
        // and the call, the exception is printed and the network-layer device id is used instead.
        if (YYGlobals.isBound()) {
            try {
                return YYServiceHelper.getServiceId();
            } catch (YYServiceUnboundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return NetworkUtil.getDeviceId(AppState.getAppContext());
    }

    @Override
    public int getUid() {
        // Uses the same fallback order as getDeviceId: the service code while bound, and the uid
        // kept in UserSession when unbound or on YYServiceUnboundException.
        if (YYGlobals.isBound()) {
            try {
                return YYServiceHelper.getServiceCode();
            } catch (YYServiceUnboundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return UserSession.getUid();
    }

    @Override
    public String getHdid() {
        return HdidUtil.getHdid(AppState.getAppContext());
    }

    @Override
    public String getLegacyHdid() {
        return HdidUtil.getLegacyHdid(AppState.getAppContext());
    }

    @Override
    public String getImsi() {
        return DeviceInfo.getIMSI(AppState.getAppContext());
    }

    @Override
    public String getCountryCode() {
        // Chooses between the service label and the resolver by isBound() alone.
        return YYGlobals.isBound() ? YYServiceHelper.getServiceLabel() : CountryCodeResolver.getCountryCode(AppState.getAppContext());
    }

    @Override
    public boolean isReleaseBuild() {
        return !BuildModeFlags.debugMode;
    }

    @Override
    public int getLatitude() {
        // Loaded once, so later calls reuse the same LocationInfo for the life of the provider.
        if (this.location == null) {
            this.location = LocationUtils.getLocation(AppState.getAppContext());
        }
        return this.location.latitude;
    }

    @Override
    public int getLongitude() {
        if (this.location == null) {
            this.location = LocationUtils.getLocation(AppState.getAppContext());
        }
        return this.location.longitude;
    }

    @Override
    public String getAudioSdkVersion() {
        // Cached as the decimal string of the audio library's version code; for example, code 123
        // becomes "123".
        if (TextUtils.isEmpty(this.audioDeviceId)) {
            this.audioDeviceId = String.valueOf(VersionInfo.getVersionCode());
        }
        return this.audioDeviceId;
    }

    @Override
    public String getChannel() {
        // The market channel from AppsFlyerUtil is kept in cachedUniqueId and read again only
        // while that field is null or empty.
        if (TextUtils.isEmpty(this.cachedUniqueId)) {
            this.cachedUniqueId = AppsFlyerUtil.getMarketChannel();
        }
        return this.cachedUniqueId;
    }

    @Override
    public int getVersionCode() {
        return AppUtils.getVersionCode();
    }

    @Override
    public String getAppsFlyerId() {
        if (TextUtils.isEmpty(this.appsFlyerUid)) {
            this.appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(AppState.getAppContext());
        }
        return this.appsFlyerUid;
    }

    @Override
    public String getOsVersion() {
        return DeviceUtils.getOsVersion();
    }

    @Override
    public String getServerType() {
        // Returns an empty string when unbound. Otherwise "0" and "1" pass through, and any other
        // value becomes "2", including null left by a thrown YYServiceUnboundException.
        if (!YYGlobals.isBound()) {
            return "";
        }
        String serverType = null;
        try {
            serverType = YYServiceHelper.getServiceText();
        } catch (YYServiceUnboundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if ("0".equals(serverType)) {
            return "0";
        }
        if ("1".equals(serverType)) {
            return "1";
        }
        return "2";
    }

    @Override
    public long getCurrentTime() {
        // Returns server time from the bound service, or the device wall clock in milliseconds
        // when unbound.
        return !YYGlobals.isBound() ? System.currentTimeMillis() : YYServiceHelper.getServerTime();
    }

    @Override
    public String getAppType() {
        return "3";
    }

    @Override
    public String getAppFlavor() {
        return "ALite";
    }

    /**
     * No optional info, tag or extra is supplied; all three getters return null.
     */
    @Override
    public String getOptionalInfo() {
        return null;
    }

    @Override
    public String getOptionalTag() {
        return null;
    }

    @Override
    public String getOptionalExtra() {
        return null;
    }

    @Override
    public String getAdvertisingId() {
        return AdIdStore.getAdId();
    }
}
