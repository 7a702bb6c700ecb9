package sg.bigo.svcapi.util;

import java.util.List;

/**
 * Receives the URLs to fetch the server address lists from.
 */
public interface UrlListCallback {

    void onUrls(List<String> urls);
}
