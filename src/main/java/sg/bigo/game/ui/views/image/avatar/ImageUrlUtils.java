/*
 * Rewrites avatar image URLs so the server returns a copy sized for the requested width.
 * getSuitableImageUrl first checks that the URL is non-empty, starts with http, and is on a listed
 * host or is a Facebook graph URL. It then rounds the size up to a supported width through
 * pickSuitableWidth, and buildResizedUrl appends width/height for Facebook URLs or resize/dw for
 * the rest. A URL that fails a check, or a size with no matching width, comes back unchanged.
 */
package sg.bigo.game.ui.views.image.avatar;

import android.net.Uri;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import sg.bigo.log.LevelLogFacade;

public class ImageUrlUtils {
    private static final Set<Integer> SUPPORTED_WIDTHS = new HashSet<>();
    private static Set<String> TRUSTED_HOSTS = new HashSet<>();

    static {
        TRUSTED_HOSTS.add("images.example");
        // The -1 entry is never chosen, because pickSuitableWidth only accepts widths at least as
        // large as a positive request.
        SUPPORTED_WIDTHS.addAll(Arrays.asList(-1, 1080, 720, 640, 480, 320, 240, 160, 140, 80, 40));
    }

    public static final String getSuitableImageUrl(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            LevelLogFacade.debug("ImageUrlUtils", "getSuitableImgUrl url cant be null!");
        } else if (isTrustedUrl(url) && (url.startsWith("https") || url.startsWith("http"))) {
            // A non-positive size is only logged; pickSuitableWidth then returns -1, so the URL is
            // returned unchanged.
            if (size <= 0) {
                LevelLogFacade.debug("ImageUrlUtils", "getSuitableImgUrl return width <=0");
            }
            int suitable = pickSuitableWidth(size);
            if (suitable != -1) {
                url = buildResizedUrl(url, suitable);
            }
        }
        return url;
    }

    private static final boolean isTrustedUrl(String url) {
        // The host must match a listed host exactly, while Facebook URLs are recognised by a
        // substring anywhere in the URL; a URL with no host gives null, which the set does not
        // contain.
        String urlHost = Uri.parse(url).getHost();
        return TRUSTED_HOSTS.contains(urlHost) || LocalAvatarUtils.isFacebookUrl(url);
    }

    /**
     * Rounds up to the nearest supported width: among widths not smaller than expected, the
     * smallest difference wins, so HashSet order does not matter. Example: 500 checks 640, 720 and
     * 1080 and returns 640; 1200 finds no candidate and returns -1, leaving the URL unchanged.
     */
    private static final int pickSuitableWidth(int expected) {
        if (expected <= 0) {
            return -1;
        }
        int result = -1;
        int minDiff = Integer.MAX_VALUE;
        for (Integer val : SUPPORTED_WIDTHS) {
            int diff = Math.abs(val - expected);
            if (diff < minDiff && val >= expected) {
                minDiff = diff;
                result = val;
            }
        }
        return result;
    }

    private static final String buildResizedUrl(String url, int width) {
        return TextUtils.isEmpty(url) ? url : LocalAvatarUtils.isFacebookUrl(url) ? appendWidthHeight(url, width) :
                appendResizeParam(url, width);
    }

    /**
     * Replaces any query string, from the last '?' onward, with equal width and height values,
     * e.g. .../picture?type=large with 320 becomes .../picture?width=320&height=320.
     */
    private static String appendWidthHeight(final String url, final int expectedWidthHeight) {
        StringBuilder result = new StringBuilder(url);
        if (!url.contains("?")) {
            result.append("?");
        } else {
            result.delete(url.lastIndexOf("?"), result.toString().length());
            result.append("?");
        }
        try {
            result.append(URLEncoder.encode("width", "UTF-8"));
            result.append("=" + expectedWidthHeight);
            result.append("&");
            result.append(URLEncoder.encode("height", "UTF-8"));
            result.append("=" + expectedWidthHeight);
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result.toString();
    }

    /**
     * URLs already carrying resize=1 are returned as they are. Otherwise resize=1 is appended,
     * plus dw unless a dw= value is present, and the trailing '&' is trimmed when dw is skipped.
     * Example: .../a.jpg with 640 becomes .../a.jpg?resize=1&dw=640; an encoding failure returns
     * the original URL.
     */
    private static String appendResizeParam(final String url, int maxWidth) {
        if (!url.contains("resize=1")) {
            StringBuilder result = new StringBuilder(url);
            if (!url.contains("?")) {
                result.append("?");
            } else {
                result.append("&");
            }
            try {
                result.append(URLEncoder.encode("resize", "UTF-8"));
                result.append("=1");
                result.append("&");
                if (!url.contains("dw=")) {
                    result.append(URLEncoder.encode("dw", "UTF-8"));
                    result.append("=");
                    result.append(URLEncoder.encode("" + maxWidth, "UTF-8"));
                }
                if (result.toString().endsWith("&")) {
                    result.delete(result.toString().lastIndexOf("&"), result.toString().length());
                }
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
                return url;
            }
            return result.toString();
        }
        return url;
    }
}
