package sg.bigo.svcapi.proxy;

/**
 * A proxy endpoint: IPv4 address as an int, port and optional credentials.
 */
public interface ProxyInfoProvider {

    int getProxyIp();

    short getProxyPort();

    String getUserName();

    String getPassword();
}
