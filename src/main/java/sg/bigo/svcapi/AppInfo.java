package sg.bigo.svcapi;

import sg.bigo.svcapi.network.INetworkData;

/**
 * The logged-in account and client state that the network layer reads and updates.
 */
public interface AppInfo {

    /**
     * Whether the app is in the foreground; one per process.
     */
    final class AppStatus {
        static final AppStatus INSTANCE = new AppStatus();

        private volatile boolean foreground;

        public boolean isForeground() {
            return foreground;
        }

        public void setForeground(boolean foreground) {
            this.foreground = foreground;
        }
    }

    default AppStatus getAppState() {
        return AppStatus.INSTANCE;
    }

    /**
     * Same as getAppState.
     */
    default AppStatus getAppStatus() {
        return getAppState();
    }

    /**
     * What heads the requests of this client: its app id.
     */
    default int getHeader() {
        return getAppId();
    }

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
