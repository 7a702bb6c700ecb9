package sg.bigo.svcapi;

import sg.bigo.svcapi.network.INetworkData;

/**
 * The logged-in account and client state that the network layer reads and updates.
 */
public interface AppInfo {

    int getAppId();

    void setAppId(int appId);

    int getUid();

    /**
     * Same as getUid.
     */
    default int uid() {
        return getUid();
    }

    int getVisitorUid();

    void setRegisterUid(int uid);

    void setVisitorUid(int visitorUid);

    void setShortId(int shortId);

    void setExtInfo(String extInfo);

    byte[] getCookie();

    void setRegisterCookie(byte[] cookie);

    void setVisitorCookie(byte[] cookie);

    boolean isVisitor();

    void setVisitorServiceValid(boolean valid);

    boolean isVisitorServiceValid();

    void setToken(byte[] token);

    String getName();

    /**
     * Same as getName.
     */
    default String getUserName() {
        return getName();
    }

    void setName(String name);

    void setStatus(byte status);

    String getLocale();

    int getClientIp();

    void setClientIp(int ip);

    /**
     * Server time of the login, in seconds.
     */
    void setLoginTS(int loginTS);

    void setLoginClientTime(int loginClientTS, long loginClientElapsedMillis);

    long getServerTimeMillis();

    /**
     * Same as getServerTimeMillis.
     */
    default long getServerTime() {
        return getServerTimeMillis();
    }

    String getReservedInfo();

    void save();

    INetworkData getNetworkData();

    ICurrentRoom getCurrentRoom();

    void onAccountChanged(int uid, int reason);

    void setPending(boolean pending);

    String getReservedName();

    void setVisitorName(String visitorName);

    String getVisitorName();
}
