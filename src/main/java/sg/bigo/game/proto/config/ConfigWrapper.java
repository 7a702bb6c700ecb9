/*
 * Adapts the session's stored user data to the AppInfo interface. Getters delegate to
 * SessionConfig, which often reads a field under a differently named method. Most setters write
 * straight into SessionConfig's SDKUserData and are not persisted until save() runs. Some setters
 * also copy values into AppPrefs or UserPrefs, or post broadcast actions when the uid or cookies
 * change. A single CurrentRoom instance is kept for the object's lifetime: syncClock updates it
 * and getCurrentRoom returns it.
 */
package sg.bigo.game.proto.config;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.ICurrentRoom;
import sg.bigo.svcapi.network.INetworkData;

public class ConfigWrapper implements AppInfo {
    private Context       context;
    private SessionConfig sessionConfig;
    private final CurrentRoom timeSync;

    public ConfigWrapper(Context context, SessionConfig sessionConfig) {
        this.context = context;
        this.sessionConfig = sessionConfig;
        this.timeSync = new CurrentRoom();
    }

    @Override
    public int getAppId() {
        // SessionConfig.getNetType reads the global YYGlobals.appId, not the SDK user data field
        // that setAppId writes, so a value passed to setAppId is not read back here.
        return sessionConfig.getNetType();
    }

    @Override
    public void setAppId(int svrId) {
        // Only the in-memory SDK user data changes; call save() to persist it.
        sessionConfig.getSdkUserData().appId = svrId;
    }

    @Override
    public int getUid() {
        // Yields the registered uid, or the visitor uid when the registered one is 0, or 0 when
        // both are unset.
        return sessionConfig.getUid();
    }

    @Override
    public int getVisitorUid() {
        // SessionConfig.getAppId returns sdkUserData.visitorUid, which setVisitorUid writes.
        return sessionConfig.getAppId();
    }

    @Override
    public void setRegisterUid(int uid) {
        LevelLogFacade.info("ConfigWrapper", "setRegisterUid() called with: uid = [" + uid + "]");
        sessionConfig.getSdkUserData().uid = uid;
        // setVisitorUid writes the same AppPrefs uid, so whichever of the two setters runs last
        // decides the stored value.
        AppPrefs.getSharedPreferences().setUid(uid);
    }

    @Override
    public void setVisitorUid(int visitorUid) {
        LevelLogFacade.info("ConfigWrapper", "setVisitorUid() called with: uid = [" + visitorUid + "], visitorUid = [" + sessionConfig.getSdkUserData().visitorUid + "]");

        // Branch order decides the single action posted. With uid 9, old visitor 0 and new 7, the
        // first branch posts LOGOUT_NEW_GUEST_UID. With uid 0, old 5 and new 7, GUEST_UID_UPDATE
        // is posted. With uid 0, old 0 and new 7, NEW_GUEST_UID is posted. Passing the same value
        // again posts nothing.
        if (sessionConfig.getSdkUserData().uid != 0 && visitorUid != 0 && sessionConfig.getSdkUserData().visitorUid != visitorUid) {
            BusProvider.getBroadcastBus().post("sg.bigo.chickfight.action.LOGOUT_NEW_GUEST_UID", null);
        } else if (sessionConfig.getSdkUserData().visitorUid != 0 && sessionConfig.getSdkUserData().visitorUid != visitorUid) {
            BusProvider.getBroadcastBus().post("sg.bigo.chickfight.action.GUEST_UID_UPDATE", null);
        } else if (sessionConfig.getSdkUserData().visitorUid == 0 && visitorUid != 0) {
            BusProvider.getBroadcastBus().post("sg.bigo.chickfight.action.NEW_GUEST_UID", null);
        }

        // The checks above compare against the previous visitorUid, so this assignment must come
        // after them.
        sessionConfig.getSdkUserData().visitorUid = visitorUid;
        // The AppPrefs uid is overwritten with the visitor uid even when it is 0.
        AppPrefs.getSharedPreferences().setUid(visitorUid);
    }

    @Override
    public void setShortId(int short_id) {
        sessionConfig.getSdkUserData().shortId = short_id;
    }

    @Override
    public void setExtInfo(String country) {
        sessionConfig.getSdkUserData().extInfo = country;
    }

    @Override
    public byte[] getCookie() {
        // Returns the registered cookie when it is non-empty, otherwise a non-empty visitor
        // cookie, otherwise null.
        return sessionConfig.getConfigBytes();
    }

    @Override
    public void setRegisterCookie(byte[] cookie) {
        sessionConfig.getSdkUserData().cookie = cookie;
        // Any non-null array posts LOGIN_SUCCESS, including an empty one; passing null clears the
        // cookie without posting anything.
        if (cookie != null) {
            BusProvider.getBroadcastBus().post("sg.bigo.chickfight.action.LOGIN_SUCCESS", null);
        }
        // Only the length is logged, never the cookie bytes.
        LogFacade.info("lorlator-cookie", "ConfigWrapper.setRegisterCookie:" + (cookie == null ? "null" : cookie.length));
    }

    @Override
    public void setVisitorCookie(byte[] cookie) {
        sessionConfig.getSdkUserData().visitorCookie = cookie;

        if (cookie != null) {
            BusProvider.getBroadcastBus().post("sg.bigo.chickfight.action.LOGIN_GUEST_SUCCESS", null);
        }

        LogFacade.info("lorlator-cookie", "setVisitorCookie.setCookie:" + (cookie == null ? "null" : cookie.length));
    }

    @Override
    public boolean isVisitor() {
        // True when the cookie in use is the visitorCookie array itself. This is also true when
        // there is no register cookie and visitorCookie is null.
        return sessionConfig.isProxyEnabled();
    }

    @Override
    public void setVisitorServiceValid(boolean test) {
        sessionConfig.getSdkUserData().isVisitorServiceValid = test;
    }

    @Override
    public boolean isVisitorServiceValid() {
        return sessionConfig.getSdkUserData().isVisitorServiceValid;
    }

    @Override
    public void setToken(byte[] config) {
        sessionConfig.getSdkUserData().token = config;
    }

    @Override
    public String getName() {
        // SessionConfig.getAppKey returns sdkUserData.name, so this reads back what setName
        // stores.
        return sessionConfig.getAppKey();
    }

    @Override
    public void setName(String userName) {
        LevelLogFacade.info("ConfigWrapper", "setName() called with: s = [" + userName + "]");
        sessionConfig.getSdkUserData().name = userName;
        // Empty names and "0" are still kept in the SDK user data but are not copied into
        // UserPrefs.
        if (!TextUtils.isEmpty(userName) && !"0".equals(userName)) {
            UserPrefs.getSharedPreferences().setUserId(userName);
        }
    }

    @Override
    public void setStatus(byte logLevel) {
        sessionConfig.getSdkUserData().status = logLevel;
    }

    @Override
    public String getLocale() {
        return sessionConfig.getLocale();
    }

    @Override
    public int getClientIp() {
        // SessionConfig.getRetryCount returns sdkUserData.clientIp, the field setClientIp writes.
        return sessionConfig.getRetryCount();
    }

    @Override
    public void setClientIp(int mServerInt) {
        sessionConfig.getSdkUserData().clientIp = mServerInt;
    }

    @Override
    public void setLoginTS(int loginTS) {
        sessionConfig.getSdkUserData().loginTS = loginTS;
    }

    @Override
    public void setLoginClientTime(int newLoginClientTS, long newLoginClientElapsedMillies) {
        // Both values are set together at login. getServerTimeMillis uses the elapsed-realtime
        // value together with loginTS.
        sessionConfig.getSdkUserData().loginClientTS = newLoginClientTS;
        sessionConfig.getSdkUserData().loginClientElapsedMillies = newLoginClientElapsedMillies;
    }

    @Override
    public long getServerTimeMillis() {
        long curServerTS = System.currentTimeMillis();
        long elapsed = sessionConfig.getSdkUserData().loginClientElapsedMillies;
        long serverTS = sessionConfig.getSdkUserData().loginTS;
        // loginTS is in seconds, and it is widened to long before the multiply. Example: loginTS
        // 1000, elapsed at login 5000 ms, elapsedRealtime now 8000 ms gives 1,000,000 + 8000 −
        // 5000 = 1,003,000 ms. If either value is 0 or negative, the device wall clock is returned
        // instead.
        if (serverTS > 0L && elapsed > 0L) {
            curServerTS = serverTS * 1000L + SystemClock.elapsedRealtime() - elapsed;
        }
        return curServerTS;
    }

    @Override
    public String getReservedInfo() {
        return null;
    }

    @Override
    public void save() {
        // Persists every SDK user data field set through the setters above.
        sessionConfig.getSdkUserData().save();
    }

    @Override
    public INetworkData getNetworkData() {
        return sessionConfig.getNetworkData();
    }

    @Override
    public ICurrentRoom getCurrentRoom() {
        // The same instance is returned on every call; syncClock changes its state.
        return timeSync;
    }

    @Override
    public void onAccountChanged(int uid, int reason) {
        LevelLogFacade.error("lorlator-app", "onAccountChanged");
        // SessionConfig.logout notifies its listener, clears the app user data and then clears the
        // SDK user data for logout.
        sessionConfig.logout(context);
    }

    @Override
    public void setPending(boolean pending) {
        sessionConfig.setPending(pending);
    }

    public boolean isPending() {
        return sessionConfig.isPending();
    }

    @Override
    public String getReservedName() {
        return null;
    }

    @Override
    public void setVisitorName(String visitorUserId) {
        LevelLogFacade.info("ConfigWrapper", "setVisitorName() called with: visitorUserId = [" + visitorUserId + "]");
        sessionConfig.getSdkUserData().visitorName = visitorUserId;
        // Unlike setName, this has no empty or "0" filter: UserPrefs is always overwritten.
        UserPrefs.getSharedPreferences().setUserId(visitorUserId);
    }

    @Override
    public String getVisitorName() {
        return sessionConfig.getSdkUserData().visitorName;
    }

    public void syncClock(long currentRoom, byte type) {
        // Updates the shared CurrentRoom that getCurrentRoom hands out.
        timeSync.setRoom(currentRoom, type);
    }
}
