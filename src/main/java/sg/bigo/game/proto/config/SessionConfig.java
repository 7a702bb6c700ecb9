/*
 * Binder stub for IYYConfig that serves session state to other processes. It holds the per-process
 * instances of SDKUserData, AppUserData and NetworkData, chosen by whether the current process is
 * the service process. Many interface methods map to fields with unrelated names (getLanguage
 * returns nickName, for example), so trust the field, not the method name. AppUserData setters
 * save immediately. SDK user data is mostly written by ConfigWrapper and saved separately. logout
 * and reset clear the stored user state.
 */
package sg.bigo.game.proto.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import sg.bigo.common.ProcessUtils;
import sg.bigo.entframework.client.NotifyListener;
import sg.bigo.entframework.client.IYYConfig;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.usersystem.model.AppUserData;
import sg.bigo.game.utils.CountryCodeResolver;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.sdk.network.util.NetworkUtil;

public class SessionConfig extends IYYConfig.Stub {

    private SDKUserData sdkUserData;
    private AppUserData appUserData;
    private NetworkData  networkData;

    private Context       context;
    private String        cachedValue;
    private NotifyListener service;

    public static int getVersionCode(Context currentApplicationContext) {
        // Stays 0 when the package lookup throws.
        int versionCode = 0;
        try {
            String packageName = currentApplicationContext.getApplicationInfo().packageName;
            PackageInfo packageInfo = currentApplicationContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public SessionConfig(Context context) {
        this.context = context;
        // The same process flag is passed to all three getInstance calls.
        boolean isYYService = ProcessUtils.isServiceProcess(ProcessUtils.getProcessName());
        this.sdkUserData = SDKUserData.getInstance(this.context, isYYService);
        this.appUserData = AppUserData.getInstance(this.context, isYYService);
        this.networkData = NetworkData.getInstance(this.context, isYYService);
    }

    @Override
    public int getUid() {
        int uid = this.sdkUserData.uid;
        int visitorUid = this.sdkUserData.visitorUid;
        // Equivalent to uid != 0 ? uid : visitorUid. Example: uid 0 and visitorUid 42 give 42; uid
        // 7 gives 7 whatever visitorUid holds.
        return uid == 0 ? (visitorUid != 0 ? visitorUid : 0) : uid;
    }

    @Override
    public void setPassword(String password) {
        // null clears the stored value. Otherwise the password goes through
        // CountryCodeResolver.md5, is converted to ints and encrypted with
        // CountryCodeResolver.KEY. The data is saved in both cases.
        if (password == null) {
            this.sdkUserData.encryptedPasswordMd5 = null;
        } else {
            int[] words = CountryCodeResolver.toIntArray(CountryCodeResolver.md5(password));
            this.sdkUserData.encryptedPasswordMd5 = CountryCodeResolver.encrypt(words, CountryCodeResolver.KEY);
        }
        this.sdkUserData.save();
    }

    @Override
    public String getBigoId() {
        return this.appUserData.bigoId;
    }

    @Override
    public String getMiddleUrl() throws RemoteException {
        return this.appUserData.middleUrl;
    }

    @Override
    public void setMiddleUrl(String middleUrl) throws RemoteException {
        this.appUserData.middleUrl = middleUrl;
        this.appUserData.save();
    }

    @Override
    public void setSignature(String signature) throws RemoteException {
        this.appUserData.signature = signature;
        this.appUserData.save();
    }

    @Override
    public String getSignature() throws RemoteException {
        return this.appUserData.signature;
    }

    @Override
    public int getAuthType() throws RemoteException {
        return this.appUserData.authType;
    }

    @Override
    public String getAuthInfo() throws RemoteException {
        return this.appUserData.authInfo;
    }

    @Override
    public String getBigAlbum() throws RemoteException {
        return this.appUserData.big_album;
    }

    @Override
    public void setBigAlbum(String bigAlbum) throws RemoteException {
        this.appUserData.big_album = bigAlbum;
        this.appUserData.save();
    }

    @Override
    public String getMidAlbum() throws RemoteException {
        return this.appUserData.mid_album;
    }

    @Override
    public void setMidAlbum(String midAlbum) throws RemoteException {
        this.appUserData.mid_album = midAlbum;
        this.appUserData.save();
    }

    @Override
    public String getSmallAlbum() throws RemoteException {
        return this.appUserData.small_album;
    }

    @Override
    public void setSmallAlbum(String smallAlbum) throws RemoteException {
        this.appUserData.small_album = smallAlbum;
        this.appUserData.save();
    }

    @Override
    public String getFbUidName() throws RemoteException {
        return this.appUserData.fbUidName;
    }

    @Override
    public void setFbUidName(String fbUidName) throws RemoteException {
        this.appUserData.fbUidName = fbUidName;
        this.appUserData.save();
    }

    @Override
    public String getFbUrlSwitch() throws RemoteException {
        return this.appUserData.fbUrlSwitch;
    }

    @Override
    public void setFbUrlSwitch(String fbUrlSwitch) throws RemoteException {
        this.appUserData.fbUrlSwitch = fbUrlSwitch;
        this.appUserData.save();
    }

    @Override
    public String getToken() {
        // Returns the string last passed to setUid. It lives only in this object and is never
        // saved.
        return cachedValue;
    }

    @Override
    public void setUid(String labelValue) {
        this.cachedValue = labelValue;
    }

    public void setService(NotifyListener proxy) {
        // The listener receives onNotify(1, null) during logout; when it is null, logout skips the
        // notification.
        this.service = proxy;
    }

    public SDKUserData getSdkUserData() {
        return sdkUserData;
    }

    @Override
    public String getSessionId() {
        // getSessionId and setAppId both use appUserData.gender.
        return this.appUserData.gender;
    }

    @Override
    public void setAppId(String userId) {
        this.appUserData.gender = userId;
        this.appUserData.save();
    }

    @Override
    public ProxyInfo getProxyInfo() throws RemoteException {
        // Returns proxy info only when the proxy is enabled or preferred for media; otherwise
        // null.
        if (ProxyManager.getInstance().isProxyEnabled() || ProxyManager.getInstance().isProxyPreferMedia()) {
            return ProxyManager.getInstance().getValidProxyInfo();
        }

        return null;
    }

    @Override
    public String getAppName() throws RemoteException {
        // If networkData.toString throws, the literal "null" is returned. If only the SDK data's
        // toString throws, the network part plus blank lines is returned.
        String title = "null";

        try {
            title = networkData.toString();
            title = title + "\n\n";
            title = title + this.sdkUserData.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return title;
    }

    public NetworkData getNetworkData() {
        return this.networkData;
    }

    public void logout(Context context) {
        if (service != null) {
            try {
                // Notifying first means a RemoteException here is only logged and does not stop
                // the clearing below.
                service.onNotify(1, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // reset clears the app user data, then clearForLogout clears the SDK user data.
        reset();
        this.sdkUserData.clearForLogout();
    }

    public void setPending(boolean pending) {
        // Saves only when the flag actually changes, so repeated calls with the same value cause
        // no write.
        if (this.sdkUserData.mIsPending != pending) {
            this.sdkUserData.mIsPending = pending;
            this.sdkUserData.save();
        }
    }

    public boolean isPending() {
        return this.sdkUserData.mIsPending;
    }

    @Override
    public int getPriority() {
        // getPriority and setNetType both use appUserData.bindStatus.
        return this.appUserData.bindStatus;
    }

    @Override
    public void setNetType(int flags) {
        this.appUserData.bindStatus = flags;
        this.appUserData.save();
    }

    @Override
    public int getMaxRetry() {
        // Reads appUserData.userLevel.
        return this.appUserData.userLevel;
    }

    @Override
    public void setAppKey(String appKey) throws RemoteException {
        // nickName is read back by getLanguage. Note that getAppKey reads sdkUserData.name
        // instead.
        this.appUserData.nickName = appKey;
        this.appUserData.save();
    }

    @Override
    public String getLanguage() {
        return this.appUserData.nickName;
    }

    @Override
    public void setTimestamp(long phone) {
        // phoneNo is read back by getLastSyncTime.
        this.appUserData.phoneNo = phone;
        this.appUserData.save();
    }

    @Override
    public String getChannelName() throws RemoteException {
        return this.appUserData.url;
    }

    @Override
    public void setDeviceId(String url) throws RemoteException {
        // url is read back by getChannelName. getDeviceId reads sdkUserData.visitorName instead.
        this.appUserData.url = url;
        this.appUserData.save();
    }

    @Override
    public String getCustomTag() throws RemoteException {
        return this.appUserData.bigUrl;
    }

    @Override
    public void setConfigString(String bigUrl) throws RemoteException {
        // bigUrl is read back by getCustomTag.
        this.appUserData.bigUrl = bigUrl;
        this.appUserData.save();
    }

    @Override
    public int getFlags() throws RemoteException {
        // Getters from here to getCertificate each return one appUserData field whose name differs
        // from the method name.
        return this.appUserData.yyUid;
    }

    @Override
    public String getSdkVersion() throws RemoteException {
        return this.appUserData.twUidName;
    }

    @Override
    public String getAppVersion() throws RemoteException {
        return this.appUserData.twUrlSwitch;
    }

    @Override
    public String getBuildType() throws RemoteException {
        return this.appUserData.vkUidName;
    }

    @Override
    public String getEnvironment() throws RemoteException {
        return this.appUserData.vkUrlSwitch;
    }

    @Override
    public String getServerUrl() throws RemoteException {
        return this.appUserData.youtubeUidName;
    }

    @Override
    public String getYoutubeUrlSwitch() throws RemoteException {
        return this.appUserData.youtubeUrlSwitch;
    }

    @Override
    public String getProxyHost() throws RemoteException {
        return this.appUserData.instagramUidName;
    }

    @Override
    public String getProxyUser() throws RemoteException {
        return this.appUserData.instagramUrlSwitch;
    }

    @Override
    public String getProxyPassword() throws RemoteException {
        return this.appUserData.weiboUidName;
    }

    @Override
    public String getCertificate() throws RemoteException {
        return this.appUserData.weiboUrlSwitch;
    }

    @Override
    public int getAppId() {
        // Returns sdkUserData.visitorUid; ConfigWrapper.getVisitorUid relies on this.
        return this.sdkUserData.visitorUid;
    }

    @Override
    public byte getLogLevel() {
        return this.sdkUserData.status;
    }

    @Override
    public int getChannel() {
        return this.sdkUserData.shortId;
    }

    @Override
    public String getCountry() {
        return this.sdkUserData.extInfo;
    }

    @Override
    public String getAppKey() {
        return this.sdkUserData.name;
    }

    @Override
    public String getDeviceId() throws RemoteException {
        return this.sdkUserData.visitorName;
    }

    @Override
    public byte[] getConfigBytes() {
        byte[] registerCookie = this.sdkUserData.cookie;
        byte[] visitorCookie = this.sdkUserData.visitorCookie;
        // Empty arrays count as absent. Example: a register cookie of length 0 with a 16-byte
        // visitor cookie returns the visitor cookie; when both are empty, null is returned.
        registerCookie = registerCookie != null && registerCookie.length > 0 ? registerCookie : (visitorCookie != null && visitorCookie.length > 0 ? visitorCookie : null);
        return registerCookie;
    }

    public byte[] getCookie() {
        return getConfigBytes();
    }

    @Override
    public void setLastSyncTime(long sig) {
        this.appUserData.updateCurPhone(sig);
        this.appUserData.save();
    }

    @Override
    public void setCacheKey(String host) {
        // setCacheKey stores loginIMSI and saves the SDK user data at once.
        this.sdkUserData.loginIMSI = host;
        this.sdkUserData.save();
    }

    @Override
    public void setRegion(String bakProxyHost) throws RemoteException {
        // bigoId is read back by getBigoId.
        this.appUserData.bigoId = bakProxyHost;
        this.appUserData.save();
    }

    @Override
    public long getLastSyncTime() {
        return this.appUserData.phoneNo;
    }

    @Override
    public byte[] getCacheBytes() {
        return this.sdkUserData.token;
    }

    @Override
    public boolean isDebugMode() {
        // True whenever a non-empty register or visitor cookie exists.
        return this.getConfigBytes() != null;
    }

    @Override
    public boolean isProxyEnabled() {
        byte[] cookie = this.getConfigBytes();
        byte[] visitorCookie = this.sdkUserData.visitorCookie;
        // Compares references: this is true only when getConfigBytes picked the visitorCookie
        // array, or when both are null.
        return cookie == visitorCookie;
    }

    @Override
    public boolean isTestMode() {
        return this.sdkUserData.isVisitorServiceValid;
    }

    @Override
    public int getNetType() {
        // The value comes from the global YYGlobals.appId, not from per-user data.
        return YYGlobals.appId;
    }

    @Override
    public int getRetryCount() {
        return this.sdkUserData.clientIp;
    }

    @Override
    public String getLocale() {
        // Returns the network info string from NetworkUtil.
        return NetworkUtil.getNetworkInfo(this.context);
    }

    @Override
    public int getTimeout() {
        return this.sdkUserData.loginTS;
    }

    @Override
    public void reset() {
        // Clears only the app user data; logout clears the SDK user data as well.
        this.appUserData.clear();
    }

    public static String getAppChannel(Context context) {
        return readAppChannel(context);
    }

    public static String readAppChannel(Context context) {
        String channel;
        try {
            // A missing meta-data bundle or a non-String value throws, which is caught and gives
            // "". A missing key returns null.
            channel = (String) context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .get("APP_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            channel = "";
        }
        return channel;
    }
}
