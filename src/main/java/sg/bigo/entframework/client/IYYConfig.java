/*
 * Declares the settings that YYService keeps for the account and user, as a binder interface.
 * Every method may throw RemoteException, so callers must handle it even when the object is local.
 * Stub ties a Binder to the interface under one descriptor, and Stub.asInterface turns that binder
 * back into the interface. No proxy class is defined, so the lookup succeeds only for a Stub
 * living in the caller's own process.
 */
package sg.bigo.entframework.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import sg.bigo.sdk.network.proxy.ProxyInfo;

/**
 * The account and user settings YYService keeps, read and written by the app's processes.
 */
public interface IYYConfig extends IInterface {

    /**
     * Paired accessors do not always share a type: getUid returns an int while setUid takes a
     * String, and getAppId returns an int while setAppId takes a String, so a caller must convert
     * the value itself.
     */
    int getUid() throws RemoteException;
    void setPassword(String password) throws RemoteException;
    String getBigoId() throws RemoteException;
    String getMiddleUrl() throws RemoteException;
    void setMiddleUrl(String middleUrl) throws RemoteException;
    void setSignature(String signature) throws RemoteException;
    String getSignature() throws RemoteException;
    int getAuthType() throws RemoteException;
    String getAuthInfo() throws RemoteException;
    String getBigAlbum() throws RemoteException;
    void setBigAlbum(String bigAlbum) throws RemoteException;
    String getMidAlbum() throws RemoteException;
    void setMidAlbum(String midAlbum) throws RemoteException;
    String getSmallAlbum() throws RemoteException;
    void setSmallAlbum(String smallAlbum) throws RemoteException;
    String getFbUidName() throws RemoteException;
    void setFbUidName(String fbUidName) throws RemoteException;
    String getFbUrlSwitch() throws RemoteException;
    void setFbUrlSwitch(String fbUrlSwitch) throws RemoteException;
    String getToken() throws RemoteException;
    void setUid(String labelValue) throws RemoteException;
    String getSessionId() throws RemoteException;
    void setAppId(String userId) throws RemoteException;
    ProxyInfo getProxyInfo() throws RemoteException;
    String getAppName() throws RemoteException;
    int getPriority() throws RemoteException;
    void setNetType(int flags) throws RemoteException;
    int getMaxRetry() throws RemoteException;
    void setAppKey(String appKey) throws RemoteException;
    String getLanguage() throws RemoteException;
    void setTimestamp(long phone) throws RemoteException;
    String getChannelName() throws RemoteException;
    void setDeviceId(String url) throws RemoteException;
    String getCustomTag() throws RemoteException;
    void setConfigString(String bigUrl) throws RemoteException;
    int getFlags() throws RemoteException;
    String getSdkVersion() throws RemoteException;
    String getAppVersion() throws RemoteException;
    String getBuildType() throws RemoteException;
    String getEnvironment() throws RemoteException;
    String getServerUrl() throws RemoteException;
    String getYoutubeUrlSwitch() throws RemoteException;
    String getProxyHost() throws RemoteException;
    String getProxyUser() throws RemoteException;
    String getProxyPassword() throws RemoteException;
    String getCertificate() throws RemoteException;
    int getAppId() throws RemoteException;
    byte getLogLevel() throws RemoteException;
    int getChannel() throws RemoteException;
    String getCountry() throws RemoteException;
    String getAppKey() throws RemoteException;
    String getDeviceId() throws RemoteException;
    byte[] getConfigBytes() throws RemoteException;
    void setLastSyncTime(long sig) throws RemoteException;
    void setCacheKey(String host) throws RemoteException;
    void setRegion(String bakProxyHost) throws RemoteException;
    long getLastSyncTime() throws RemoteException;
    byte[] getCacheBytes() throws RemoteException;
    boolean isDebugMode() throws RemoteException;
    boolean isProxyEnabled() throws RemoteException;
    boolean isTestMode() throws RemoteException;
    int getNetType() throws RemoteException;
    int getRetryCount() throws RemoteException;
    String getLocale() throws RemoteException;
    int getTimeout() throws RemoteException;
    void reset() throws RemoteException;

    abstract class Stub extends Binder implements IYYConfig {
        /**
         * attachInterface and queryLocalInterface must both use this same string; if they differ,
         * asInterface finds nothing and returns null.
         */
        private static final String DESCRIPTOR = "sg.bigo.entframework.client.IYYConfig";

        /**
         * Registering this object under its descriptor is what lets queryLocalInterface on this
         * binder return the object itself.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and also for any binder whose local interface is not an
         * IYYConfig, such as one from another process, so every caller must check the result.
         */
        public static IYYConfig asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IYYConfig ? (IYYConfig) local : null;
        }

        /**
         * The stub is its own binder, which is what ServiceRegistry.getBinder returns when this
         * stub is registered there.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
