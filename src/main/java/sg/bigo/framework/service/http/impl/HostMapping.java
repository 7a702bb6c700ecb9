/*
 * Rewrites request URLs through a static JSON table that maps a host to a replacement host;
 * HostReplaceInterceptor calls it for every request. While the table is null, every URL passes
 * through unchanged.
 */
package sg.bigo.framework.service.http.impl;

import android.text.TextUtils;
import android.util.Patterns;

import java.net.URI;

import org.json.JSONObject;

public class HostMapping {
    private static JSONObject hostMap = null;

    // Replaces the host of the url with its mapped host when the mapping is a valid domain
    public static String replaceHost(String url) {
        try {
            if ((hostMap == null) || TextUtils.isEmpty(url)) {
                return url;
            }

            URI origin = new URI(url);
            String host = origin.getHost();
            // optString returns an empty string for a host that has no entry. isDomainName rejects
            // that, so unmapped hosts keep their URL.
            String mapHost = hostMap.optString(host);
            if (isDomainName(mapHost)) {
                // String.replace swaps every occurrence of the host text anywhere in the URL, not
                // only in the authority.
                return url.replace(host, mapHost);
            }
        } catch (Exception ie) {
        }
        // This is reached on any exception, such as a malformed URI, and whenever the mapped value
        // is not a valid domain.
        return url;
    }

    private static boolean isDomainName(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String coreHost = new String(host);
        // A port suffix is cut off before matching. For example, "api.example.com:8080" is checked
        // as "api.example.com".
        int index = coreHost.indexOf(":");
        if (index != -1) {
            coreHost = coreHost.substring(0, index);
        }
        return Patterns.DOMAIN_NAME.matcher(coreHost).matches();
    }

}
