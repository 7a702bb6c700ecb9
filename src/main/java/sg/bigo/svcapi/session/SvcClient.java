/*
 * Service client contract: beyond RequestSender it takes server addresses, domains, IP, URL and
 * proxy lists, logs in with a token, country and mcc, and sends messages, heartbeats, packets and
 * requests whose results reach RequestCallback or BundleCallback listeners.
 */
package sg.bigo.svcapi.session;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.BundleCallback;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.RequestSender;
import sg.bigo.svcapi.model.StatusListener;

public interface SvcClient extends RequestSender {

    void updateAddresses(short svcType, ArrayList<InetSocketAddress> addresses);

    boolean checkAddress(String oldMd5, RequestCallback listener);

    void close();

    void setAddresses(ArrayList<InetSocketAddress> addresses);

    void setCallback(StatusListener callback);

    void setDomains(short svcType, ArrayList<String> domains);

    boolean login(String token, String country, String mcc, short svcType, int appId, BundleCallback listener);

    boolean sendMessage(String payload, RequestCallback listener);

    boolean sendHeartbeat(String msgType, long timeout, RequestCallback listener);

    boolean sendPacket(String payload, long uniqueId, int timeout, RequestCallback listener);

    boolean sendRequestAck(String payload, long uniqueId, int timeout, boolean gzip, RequestCallback listener);

    /**
     * Widest send form: on top of sendPacket's unique id and timeout, it adds a priority byte plus
     * the useWs and gzip flags.
     */
    boolean sendRequest(String payload, long uniqueId, int timeout, byte priority, boolean useWs, boolean gzip, RequestCallback listener);

    void setIpList(List<InetSocketAddress> ipList);

    /**
     * URL and proxy lists are tagged with a short version, while addresses and domains are tagged
     * with svcType.
     */
    void setUrlList(short version, List<String> urls);

    void setProxyList(short version, List<InetSocketAddress> proxies);
}
