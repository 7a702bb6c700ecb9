/*
 * Parses the JSON reply from one IP-list URL and can push three lists into the client's
 * networkSender: server addresses, a URL list and a proxy list. pendingList holds the URLs not yet
 * tried. On failure, or on a reply that yields no usable ip_list, the remaining URLs go to
 * client.connectionListener.onUrls so the next one can be tried.
 */
package sg.bigo.game.proto;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.bigo.framework.service.http.impl.ResponseCallback;
import sg.bigo.game.utils.CountryCodeResolver;
import sg.bigo.log.LevelLogFacade;

class HttpIpListHandler implements ResponseCallback {

    final IpListFetcher parent;
    /**
     * This is the caller's list after its first URL was removed. It is cleared once addresses are
     * set, and that stops the fallback.
     */
    final List pendingList;

    HttpIpListHandler(IpListFetcher parent, List pendingList) {
        this.parent = parent;
        this.pendingList = pendingList;
    }

    @Override
    public void onProgress(int read, int count) {
    }

    @Override
    public void onFailure2(int errorCode, String msg, Throwable throwable) {
        // An empty list means every URL has been tried, so the chain ends here.
        if (!pendingList.isEmpty()) {
            parent.client.connectionListener.onUrls(pendingList);
        }
    }

    @Override
    public void onSuccess(int resultCode, String result) {
        LevelLogFacade.debug("YYClient", "mHttpReqHandler onSuccess resultCode: " + resultCode + " result: " + result);
        // A non-200 code or a blank body skips all parsing and falls through to the fallback at
        // the end.
        if (resultCode == 200 && !TextUtils.isEmpty(result)) {
            JSONObject jsonObject = CountryCodeResolver.toJson(result.trim());
            if (jsonObject != null) {

                JSONArray jsonArrayIp = jsonObject.optJSONArray("ip_list");
                if (jsonArrayIp != null) {
                    List<InetSocketAddress> list = new ArrayList<>();
                    for (int i = 0; i < jsonArrayIp.length(); i++) {
                        JSONObject ip =
                                jsonArrayIp.optJSONObject(i);
                        String ipStr = ip.optString("ip");
                        int port = ip.optInt("port");
                        // An entry whose ip cannot be resolved is skipped. InetAddress.getByName
                        // does a DNS lookup when given a hostname. A missing port reads as 0.
                        try {
                            list.add(
                                    new InetSocketAddress(
                                            InetAddress.getByName(ipStr),
                                            port));
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    // Only a non-empty address list counts as success. Clearing pendingList
                    // prevents the fallback below.
                    if (!list.isEmpty()) {
                        parent.client.networkSender.setIpList(list);
                        pendingList.clear();
                    }
                }

                // optInt gives 0 when the key is missing. The short cast keeps only the low 16
                // bits, so 70000 becomes 4464.
                short urlVersion = (short) jsonObject.optInt("url_version");
                JSONArray jsonArrayUrl = jsonObject.optJSONArray("url_list");
                if (jsonArrayUrl != null) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < jsonArrayUrl.length(); i++) {
                        String item = jsonArrayUrl.optString(i);
                        // Empty strings are dropped before the size check.
                        if (!TextUtils.isEmpty(item)) {
                            list.add(item);
                        }
                    }
                    // A list of more than 30 URLs is ignored as a whole, the same limit
                    // IpListFetcher applies to its input.
                    if (!list.isEmpty() && list.size() <= 30) {
                        parent.client.networkSender.setUrlList(urlVersion, list);
                    }
                }

                short proxyVersion = (short) jsonObject.optInt("proxy_version");
                JSONArray jsonArrayProxy = jsonObject.optJSONArray("proxy_list");
                if (jsonArrayProxy != null) {
                    List<InetSocketAddress> list = new ArrayList<>();
                    for (int i = 0; i < jsonArrayProxy.length(); i++) {
                        JSONObject proxy =
                                jsonArrayProxy
                                        .optJSONObject(i);
                        String ipStr = proxy.optString("ip");
                        int port = proxy.optInt("port");
                        try {
                            list.add(
                                    new InetSocketAddress(
                                            InetAddress.getByName(ipStr),
                                            port));
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    // A missing or non-positive proxy_version discards the proxy list even when
                    // its entries parsed.
                    if (proxyVersion > 0 && !list.isEmpty()) {
                        parent.client.networkSender.setProxyList(proxyVersion, list);
                    }
                }

            }
        }
        // Setting the URL or proxy lists does not stop the fallback; only a successfully set ip
        // list clears pendingList.
        if (!pendingList.isEmpty()) {
            parent.client.connectionListener.onUrls(pendingList);
        }
    }
}
