/*
 * Maps a network exception to a small integer error code by testing its message text and its class
 * in a fixed order. AlertInterceptor uses the code to tell a cancel from a real failure.
 */
package sg.bigo.game.network.http;

import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

public class NetworkErrorUtils {
    private static final Pattern CALL_ID_PATTERN = Pattern.compile("call_[a-fA-F0-9]{32,32}");

    public static int getErrorCode(Exception exc) {
        int i;
        // A null exception or a null message becomes "", so only the class tests can match. A null
        // exception matches none of them and ends at 54.
        String str = (exc == null || exc.getMessage() == null) ? "" : exc.getMessage();
        // The cancel test runs first and looks only at the message, so a cancel of any exception
        // type, even a timeout, yields 50.
        if (str.contains("Canceled")) {
            i = 50;
        } else if (exc instanceof UnknownHostException) {
            i = 51;
        } else if ((exc instanceof SocketTimeoutException) && str.contains("failed to connect")) {
            i = 52;
        } else if ((exc instanceof SocketTimeoutException) || str.contains("ETIMEDOUT")) {
            i = 53;
        } else if (exc instanceof ConnectException) {
            i = 55;
        } else if (exc instanceof NoRouteToHostException) {
            i = 56;
        } else if (exc instanceof PortUnreachableException) {
            i = 57;
        } else if (exc instanceof SocketException) {
            i = 58;
        } else if (exc instanceof HttpRetryException) {
            i = 59;
        } else if (exc instanceof MalformedURLException) {
            i = 60;
        } else if (exc instanceof SSLException) {
            i = 61;
        } else {
            i = 54;
        }
        return i;
    }
}
