/*
 * Populates statistic objects from a static InfoProvider, Android settings, SystemInfo and
 * DeviceUtils. The shared static state is the provider, appId and two cached identifiers;
 * setProvider should come before filling. Without a provider, provider-backed fields are left
 * unchanged or take defaults and SystemInfo fallbacks. Each fill method writes into the object
 * passed in. fillStaticsInfo, fillBaseStaticsInfo and fillCommonStats also give every call a new
 * random guid.
 */
package sg.bigo.sdk.blivestat.info;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import sg.bigo.sdk.blivestat.SdkContextHolder;
import sg.bigo.sdk.blivestat.base.generalstat.AbstractCommonStats;
import sg.bigo.sdk.blivestat.base.generalstat.BigoCommonEvent;
import sg.bigo.sdk.blivestat.base.generalstat.BigoCommonStats;
import sg.bigo.sdk.blivestat.base.generalstat.HelloCommonStats;
import sg.bigo.sdk.blivestat.base.generalstat.IndigoCommonStats;
import sg.bigo.sdk.blivestat.base.generalstat.LikeCommonStats;
import sg.bigo.sdk.blivestat.info.InfoProvider;
import sg.bigo.sdk.blivestat.util.DeviceUtils;
import sg.bigo.sdk.blivestat.util.SystemInfo;
import sg.bigo.sdk.blivestat.util.UidHelper;

public class StatsInfoFiller {
    /**
     * Null until setProvider; every read below checks for null first.
     */
    private static InfoProvider provider;

    /**
     * Written into appkey as a decimal string, so the default 60 becomes "60".
     */
    public static int appId = 60;

    /**
     * Starts empty so the first getAndroidId call queries Settings.
     */
    private static String cachedAndroidId = "";

    public static void setProvider(InfoProvider providerParam) {
        provider = providerParam;
    }

    public static void setAppId(int id) {
        appId = id;
    }

    /**
     * Filled from the provider the first time it gives a non-empty id.
     */
    private static String cachedDeviceId;

    /**
     * Returns 0 when no provider is set.
     */
    public static int getProviderCode() {
        return provider != null ? provider.getUid() : 0;
    }

    public static String getProviderName() {
        return provider != null ? provider.getUserId() : "";
    }

    /**
     * The lookup is repeated on every call while the cache is null or empty, for example when
     * there is no context yet. Exceptions are swallowed, and a null from Settings is cached and
     * returned as null.
     */
    public static String getAndroidId() {
        if (TextUtils.isEmpty(cachedAndroidId)) {
            Context context = SdkContextHolder.getInstance().getContext();
            if (context != null) {
                try {
                    cachedAndroidId = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        return cachedAndroidId;
    }

    /**
     *
     * @return 当前用户的 GAID，未设置 provider 时为空
     */
    public static String getGaid() {
        return provider == null ? "" : provider.getGaid();
    }

    /**
     * Without a provider the InfoProvider constants are used as defaults.
     */
    private static String getSysName() {
        return provider == null ? InfoProvider.DEFAULT_SYS_NAME : provider.getSysName();
    }

    private static String getOs() {
        return provider == null ? InfoProvider.DEFAULT_OS : provider.getOs();
    }

    /**
     * Returns null rather than an empty string when no provider is set, so the from and channel
     * fields stay null.
     */
    private static String getChannel() {
        return provider != null ? provider.getChannel() : null;
    }

    /**
     * An empty or null answer from the provider is not kept as final, so the provider is asked
     * again on the next call. Without a provider the current cache, possibly null, is returned.
     */
    private static String getDeviceId() {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        if (provider != null) {
            cachedDeviceId = provider.getDeviceId();
        }

        return cachedDeviceId;
    }

    /**
     * Writes into out and returns the same object. Fields not covered below keep their old values.
     */
    public static StaticsInfo fillStaticsInfo(Context context, StaticsInfo out) {
        out.appkey = "" + appId;

        out.time = String.valueOf(SystemInfo.getTime());
        out.ver = "" + SystemInfo.getVersionCode(context);

        out.from = getChannel();
        // A new UUID on each call gives every filled record its own guid.
        out.guid = UUID.randomUUID().toString();
        //wifi 3, 3g 2, 2g 1
        out.net = DeviceUtils.getNetType(context) + "";

        out.sys = getSysName();
        out.sjp = DeviceUtils.getSjp(context);
        out.sjm = DeviceUtils.getSjm(context);
        out.mbos = DeviceUtils.getMbos();
        out.mbl = DeviceUtils.getMbl();
        out.sr = DeviceUtils.getSr(context);
        out.ntm = DeviceUtils.getNtm(context);
        out.aid = DeviceUtils.getAid(context);
        out.deviceid = getDeviceId();

        // Without a provider, imei, mac, hdid, uid, alpha and countryCode are left as they were.
        if (provider != null) {
            out.imei = provider.getImei();
            out.mac = provider.getMac();
            out.hdid = provider.getHdid();
            out.uid = UidHelper.getUid();
            out.alpha = provider.isDebug() ? "1" : "0";
            out.countryCode = provider.getCountryCode();
        }

        // Falls back to SystemInfo when neither the cache nor the provider yields a device id.
        if (TextUtils.isEmpty(out.deviceid)) {
            out.deviceid = SystemInfo.getDeviceId(context);
        }

        // Only the head subclass has these fields. SDK_INT is narrowed to a byte, which holds it
        // unchanged up to 127.
        if (out instanceof HeadBaseStaticsInfo) {
            ((HeadBaseStaticsInfo) out).mcc = SystemInfo.getMcc(context);
            ((HeadBaseStaticsInfo) out).sdkversion = (byte) android.os.Build.VERSION.SDK_INT;
            ((HeadBaseStaticsInfo) out).rom = android.os.Build.VERSION.RELEASE;
        }
        return out;
    }

    /**
     * Fills only base-layout fields; there is no time, imei or mac here, unlike fillStaticsInfo.
     */
    public static BaseStaticsInfo fillBaseStaticsInfo(Context context, BaseStaticsInfo out) {
        out.appkey = "" + appId;
        out.ver = "" + SystemInfo.getVersionCode(context);

        out.from = getChannel();
        out.guid = UUID.randomUUID().toString();
        out.sys = getSysName();
        if (provider != null) {
            out.hdid = provider.getHdid();
            out.uid = UidHelper.getUid();
            out.alpha = provider.isDebug() ? "1" : "0";
            out.countryCode = provider.getCountryCode();
        }
        // Unlike fillStaticsInfo, which stores the type as text in net, the network type goes in
        // as a raw byte.
        out.netType = (byte) DeviceUtils.getNetType(context);
        out.model = android.os.Build.MODEL;
        out.osVersion = android.os.Build.VERSION.RELEASE;
        return out;
    }

    /**
     * A null out is ignored, and a null context leaves net unchanged.
     */
    public static void fillCommonEvent(Context context, BigoCommonEvent out) {
        if (out != null) {

            // A provider time of 0 counts as unset, so the wall clock is used instead.
            if (provider != null && provider.getCurrentTime() != 0) {
                out.time = provider.getCurrentTime();
            }
            else {
                out.time = System.currentTimeMillis();
            }

            if (context != null) {
                out.net = netTypeName(DeviceUtils.getNetType(context));
            }

            if(provider != null) {
                out.lng = provider.getLongitude();
                out.lat = provider.getLatitude();
            }
        }
    }

    /**
     * Only these three subclasses carry gaid; other stats objects are left untouched. Without a
     * provider getGaid yields an empty string.
     */
    private static void fillGaid(AbstractCommonStats out) {
        if (out instanceof BigoCommonStats) {
            ((BigoCommonStats) out).gaid = getGaid();
        }
        if (out instanceof LikeCommonStats) {
            ((LikeCommonStats) out).gaid = getGaid();
        }
        if (out instanceof IndigoCommonStats) {
            ((IndigoCommonStats) out).gaid = getGaid();
        }
    }

    /**
     * A null out is ignored. Identifiers are taken from the provider first, then UidHelper, then
     * SystemInfo and device values.
     */
    public static void fillCommonStats(Context context, AbstractCommonStats out, String sdkVersion) {
        if (out != null) {
            out.deviceId = getDeviceId();
            if (provider != null) {
                out.uid = provider.getUid();
                out.imei = provider.getImei();
                out.imsi = provider.getImsi();
                out.hdid = provider.getHdid();
                out.sdk_version = provider.getSdkVersion();
                String temp = provider.getMac();
                // The MAC is lowercased and null is kept as null.
                out.mac = temp != null ? temp.toLowerCase() : null;
                out.debug = (byte) (provider.isDebug() ? 1 : 0);

                out.country = provider.getCountryCode();
                if (out instanceof LikeCommonStats) {
                    LikeCommonStats realOut = (LikeCommonStats) out;
                    realOut.viewer_gender = provider.getViewerGender();
                    realOut.market_source = provider.getMarketSource();
                    realOut.login_state = provider.getLoginState();
                    realOut.appsflyerId = provider.getAppsflyerId();
                }
                if (out instanceof BigoCommonStats) {
                    BigoCommonStats realOut = (BigoCommonStats) out;
                    realOut.appsflyerId = provider.getAppsflyerId();
                    // Entries whose key or value is empty are skipped. Copied entries overwrite
                    // any existing reserve value under the same key.
                    Map<String, String> reserveOut = provider.getReserveMap();
                    if (reserveOut != null && !reserveOut.isEmpty()) {
                        for (Map.Entry<String, String> entry : reserveOut.entrySet()) {
                            if (!TextUtils.isEmpty(entry.getKey())
                                    && !TextUtils.isEmpty(entry.getValue())) {
                                realOut.reserve.put(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                }
                if (out instanceof HelloCommonStats) {
                    HelloCommonStats realOut = (HelloCommonStats) out;
                    realOut.province = provider.getProvince();
                }
                if (out instanceof IndigoCommonStats) {
                    IndigoCommonStats realOut = (IndigoCommonStats) out;
                    realOut.userId = provider.getUserId();
                    realOut.userType = provider.getUserType();
                    realOut.linkType = provider.getLinkType();
                    realOut.accountCountryCode = provider.getAccountCountryCode();
                    realOut.simCountryCode = provider.getSimCountryCode();
                }
            }

            // Runs after the provider block, so any field it sets replaces the value written
            // above.
            UidHelper.fillStats(out);

            // Falls back to SystemInfo only when no device id came from the cache or the provider.
            if (TextUtils.isEmpty(out.deviceId)) {
                out.deviceId = SystemInfo.getDeviceId(context);
            }

            out.os = getOs();
            out.os_version = android.os.Build.VERSION.RELEASE;
            // With a null context, client_version, isp, channel, resolution and dpi keep their old
            // values.
            if (context != null) {
                out.client_version = sdkVersion;
                out.isp = SystemInfo.getIsp(context);
                out.channel = getChannel();
                out.resolution = DeviceUtils.getResolution(context);
                out.dpi = DeviceUtils.getDpi(context);
            }
            // Converts the raw offset in milliseconds to whole hours by integer division, which
            // drops any fraction toward zero and excludes daylight saving. For example, +5:30
            // (19800000 ms) gives "5", and -3:30 gives "-3".
            out.tz = "" + TimeZone.getDefault().getRawOffset() / 3600000;

            String locale = SystemInfo.getLocale(context).getLanguage();
            // The language code is stored lowercased.
            out.locale = locale != null ? locale.toLowerCase() : null;
            out.model = android.os.Build.MODEL;
            out.vendor = android.os.Build.MANUFACTURER;
            out.appkey = "" + appId;

            out.guid = UUID.randomUUID().toString();

            fillGaid(out);

        }
    }

    /**
     * Turns the numeric codes from DeviceUtils.getNetType into labels for fillCommonEvent. 4 maps
     * to "4g", and any other unlisted code, such as 0, becomes "other".
     */
    private static String netTypeName(int type) {
        String result ;
        if (3 == type) {
            result = "wifi";
        } else {
            if (2 == type) {
                result = "3g";
            } else {
                if (1 == type) {
                    result = "2g";
                } else {
                    if (4 == type) {
                        result = "4g";
                    } else {
                        result = "other";
                    }
                }
            }
        }
        return result;
    }
}
