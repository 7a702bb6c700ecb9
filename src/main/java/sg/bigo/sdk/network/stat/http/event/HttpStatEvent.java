package sg.bigo.sdk.network.stat.http.event;

/**
 * One timed step of the login, as reported to the statistics server.
 */
public class HttpStatEvent {
    public int uid;
    public String deviceId;
    public int netType;
    public String countryCode;
    public int clientIp;
    public int uri;
    public long resTime;
    public int resCode;
    public boolean background;
}
