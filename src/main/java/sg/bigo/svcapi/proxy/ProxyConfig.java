package sg.bigo.svcapi.proxy;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Built-in proxy settings, chosen per advertising id.
 */
public interface ProxyConfig {

    ArrayList<InetSocketAddress> getHardCodeProxyList(String adId);

    List<InetSocketAddress> getDropboxLbsProxys();

    /**
     * {status, ...}: at least three ints, or null when there is no setting.
     */
    int[] getHardCodeProxyConfig(String adId);
}
