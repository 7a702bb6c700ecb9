/*
 * Declares the values an app must supply and derives the rest from them. Several non-abstract
 * getters simply forward to an abstract one under another name, such as getGaid to
 * getAdvertisingId, getMarketSource to getChannel and getLinkType to getServerType. Others return
 * fixed defaults that an app may override. getReserveMap gathers nine of the supplied strings into
 * one map.
 */
package sg.bigo.sdk.blivestat.info;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's source of identity, device and location values for stat records; installed with
 * StatsInfoFiller.setProvider. Values the app does not supply read as empty.
 */
public abstract class InfoProvider {
    public static final String DEFAULT_OS = "android";
    public static final String DEFAULT_SYS_NAME = "android";

    public abstract String getDeviceId();

    public abstract int getUid();

    public abstract String getHdid();

    public abstract String getLegacyHdid();

    public abstract String getImsi();

    public abstract String getCountryCode();

    public abstract boolean isReleaseBuild();

    public abstract int getLatitude();

    public abstract int getLongitude();

    public abstract String getAudioSdkVersion();

    public abstract String getChannel();

    public abstract int getVersionCode();

    public abstract String getAppsFlyerId();

    public abstract String getOsVersion();

    public abstract String getServerType();

    public abstract long getCurrentTime();

    public abstract String getAppType();

    public abstract String getAppFlavor();

    public abstract String getOptionalInfo();

    public abstract String getOptionalTag();

    public abstract String getOptionalExtra();

    public abstract String getAdvertisingId();

    public boolean isDebug() {
        // Debug is defined as the inverse of isReleaseBuild, so overriding only that method flips
        // both.
        return !isReleaseBuild();
    }

    public String getGaid() {
        return getAdvertisingId();
    }

    public String getAppsflyerId() {
        return getAppsFlyerId();
    }

    public String getUserId() {
        // The int uid is widened to unsigned before printing, so uid -1 becomes "4294967295"
        // instead of a negative number.
        return String.valueOf(getUid() & 0xFFFFFFFFL);
    }

    public String getSysName() {
        return DEFAULT_SYS_NAME;
    }

    public String getOs() {
        return DEFAULT_OS;
    }

    public String getImei() {
        return "";
    }

    public String getMac() {
        return "";
    }

    public String getSdkVersion() {
        // The SDK version string is just the app's version code in decimal, e.g. 120 gives "120".
        return String.valueOf(getVersionCode());
    }

    public String getViewerGender() {
        return "";
    }

    public String getMarketSource() {
        return getChannel();
    }

    public String getLoginState() {
        // Any non-zero uid, negative ones included, counts as logged in and gives "1"; uid 0 gives
        // "0".
        return getUid() != 0 ? "1" : "0";
    }

    public String getProvince() {
        return "";
    }

    public String getUserType() {
        return getAppType();
    }

    public String getLinkType() {
        return getServerType();
    }

    public String getAccountCountryCode() {
        return getCountryCode();
    }

    public String getSimCountryCode() {
        return "";
    }

    /**
     * The app's extra values sent in a batch's reserve map; the caller drops empty ones.
     */
    public Map<String, String> getReserveMap() {
        // A new map is built on each call, so callers may change it. Its values are whatever the
        // abstract getters return, null included.
        Map<String, String> map = new HashMap<>();
        map.put("legacy_hdid", getLegacyHdid());
        map.put("audio_sdk_version", getAudioSdkVersion());
        map.put("os_version", getOsVersion());
        map.put("server_type", getServerType());
        map.put("app_type", getAppType());
        map.put("app_flavor", getAppFlavor());
        map.put("optional_info", getOptionalInfo());
        map.put("optional_tag", getOptionalTag());
        map.put("optional_extra", getOptionalExtra());
        return map;
    }
}
