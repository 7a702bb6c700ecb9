/*
 * Holds the link scheme and a single-slot cache for one pending deep link. cacheDeepLink stores
 * the link with the scheme prefix ensured, and takeCachedLink hands it out once.
 */
package sg.bigo.game.deeplink;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import sg.bigo.log.LevelLogFacade;

public class DeepLinkUtil {

    /**
     * Handler patterns copy this value when the handlers are constructed, so a later setScheme
     * does not change them.
     */
    public static String scheme = "bigogame";

    public static void setScheme(@NonNull String s) {
        scheme = s;
    }

    private static String cachedLink;

    public static void cacheDeepLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            // prepend the scheme when the link comes without it
            if (!link.startsWith(scheme + "://")) {
                cachedLink = scheme + "://" + link;
            } else {
                cachedLink = link;
            }
            LevelLogFacade.debug("DeeplinkUtil", "putDeepLinkToCache " + link + "  c:" + cachedLink);
        }
    }

    public static String takeCachedLink() {
        // This reads and clears the cache, so a second call without a new cacheDeepLink returns
        // null.
        String temp = cachedLink;
        cachedLink = null;
        LevelLogFacade.debug("DeeplinkUtil", "getOutDeepLinkInCache " + temp);
        return temp;
    }

    public static String getSchemePrefix() {
        return scheme + "://";
    }
}
