/*
 * Starts one HTTP GET per IP-list attempt. Lists of 1 to 30 URLs are accepted. The first URL is
 * removed from the caller's list and requested, and the rest go to HttpIpListHandler as fallbacks.
 */
package sg.bigo.game.proto;

import java.util.List;

import sg.bigo.core.service.ServiceManager;
import sg.bigo.framework.service.http.HttpService;
import sg.bigo.svcapi.util.UrlListCallback;

class IpListFetcher implements UrlListCallback {

    final BigoClient client;

    IpListFetcher(BigoClient client) {
        this.client = client;
    }

    @Override
    public void onUrls(List<String> list) {
        if (list == null || list.isEmpty() || list.size() > 30) {
            return;
        }
        String url = list.remove(0);
        HttpService httpService = ServiceManager.get(HttpService.class);
        httpService.getRequest(url, null, new HttpIpListHandler(this, list));
    }

}
