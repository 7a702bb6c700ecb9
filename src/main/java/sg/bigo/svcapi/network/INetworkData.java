package sg.bigo.svcapi.network;

import java.net.InetSocketAddress;
import java.util.List;

/**
 * The saved network addresses and settings of the client: the LBS addresses, the URLs to fetch
 * them from and the proxies, each list with the version it came with.
 */
public interface INetworkData {

    List<InetSocketAddress> getIpList();

    void setIpList(List<InetSocketAddress> ipList);

    List<String> getUrlList();

    void setUrlList(short version, List<String> urls);

    void setProxyList(short version, List<InetSocketAddress> proxies);
}
