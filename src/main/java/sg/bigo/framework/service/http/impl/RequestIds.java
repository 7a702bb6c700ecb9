/*
 * Builds a short request id from the network type, the app id and the local time. For example,
 * type 1, appid 18 at 14:05:09 gives "1/18/140509".
 */
package sg.bigo.framework.service.http.impl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sg.bigo.common.NetworkUtils;

public class RequestIds {
    public static String generate(int appid) {
        StringBuilder sb = new StringBuilder();
        sb.append(NetworkUtils.getNetworkType()).append("/")
                .append(appid).append("/")
                .append(new SimpleDateFormat("HHmmss", Locale.ENGLISH).format(new Date()));
        return sb.toString();
    }
}
