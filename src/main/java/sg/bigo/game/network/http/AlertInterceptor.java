/*
 * Logs a debug line when an HTTP call to a host listed in the static table fails. intercept turns
 * the request host into an integer code with getUriCode, then passes the request on with
 * chain.proceed. If the call fails, NetworkErrorUtils classifies the exception. The log line is
 * written only for a failure that is not a cancel, on a mapped host, while LinkdHelper reports a
 * connection. The exception is then rethrown unchanged, so callers see the same failure they would
 * see without this interceptor.
 */
package sg.bigo.game.network.http;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import sg.bigo.game.proto.linkd.LinkdHelper;

public class AlertInterceptor implements Interceptor {
    /**
     * Maps an exact host name to an integer code, filled once in the static block and read only by
     * getUriCode. Every code is positive (163 to 202), which intercept's uriCode > 0 test relies
     * on to tell mapped hosts from the -1 of unmapped ones.
     */
    private static Map<String, Integer> HOST_URI_MAP = new HashMap<>();

    static {
        HOST_URI_MAP.put("protostats.svc-one.example", 163);
        HOST_URI_MAP.put("hotroom.live.svc-one.example", 164);
        HOST_URI_MAP.put("web.live.svc-one.example", 165);
        HOST_URI_MAP.put("esx.svc-one.example", 166);
        HOST_URI_MAP.put("mobile.svc-one.example", 167);
        HOST_URI_MAP.put("call.bs2.svc-one.example", 168);
        HOST_URI_MAP.put("fs.calldev.svc-one.example", 169);
        HOST_URI_MAP.put("video.fs.svc-one.example", 170);
        HOST_URI_MAP.put("video.esx.svc-one.example", 171);
        HOST_URI_MAP.put("mobile.svc-three.example", 172);
        HOST_URI_MAP.put("crash.svc-one.example", 173);
        HOST_URI_MAP.put("call.bs2.svc-two.example", 174);
        HOST_URI_MAP.put("video_ul_gcs.svc-one.example", 175);
        HOST_URI_MAP.put("svideo.svc-one.example", 176);
        HOST_URI_MAP.put("img-fs.svc-three.example", 177);
        HOST_URI_MAP.put("videosnap.svc-three.example", 178);
        HOST_URI_MAP.put("video.svc-three.example", 179);
        HOST_URI_MAP.put("img.svc-three.example", 181);
        HOST_URI_MAP.put("giftesx.svc-one.example", 182);
        HOST_URI_MAP.put("img.log.svc-one.example", 183);
        HOST_URI_MAP.put("huidu-mobile.svc-three.example", 184);
        HOST_URI_MAP.put("logapi.svc-one.example", 185);
        HOST_URI_MAP.put("img-log.svc-one.example", 186);
        HOST_URI_MAP.put("videosnap.esx.svc-one.example", 187);
        HOST_URI_MAP.put("down.svc-three.example", 188);
        HOST_URI_MAP.put("giftesx.svc-six.example", 189);
        HOST_URI_MAP.put("logapi_huidu.svc-one.example", 190);
        HOST_URI_MAP.put("svc-four.example", 191);
        HOST_URI_MAP.put("lbs.svc-five.example", 192);
        HOST_URI_MAP.put("lbs.svc-four.example", 193);
        HOST_URI_MAP.put("uc.svc-three.example", 194);
        HOST_URI_MAP.put("app.svc-two.example", 195);
        HOST_URI_MAP.put("data.calldev.svc-one.example", 196);
        HOST_URI_MAP.put("support0.svc-four.example", 197);
        HOST_URI_MAP.put("support0.svc-five.example", 198);
        HOST_URI_MAP.put("svc-five.example", 199);
        HOST_URI_MAP.put("svc-three.example", 201);
        HOST_URI_MAP.put("gray-mobile.svc-three.example", 202);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.url().host();
        // Looked up before proceeding, so an unmapped host is logged by getUriCode even when the
        // call succeeds.
        int uriCode = getUriCode(host);
        boolean canceled = false;
        try {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            Response response = chain.proceed(request);
            long costTime = SystemClock.elapsedRealtime() - elapsedRealtime;
            response.code();
            return response;
        } catch (Exception e) {
            int errorCode = NetworkErrorUtils.getErrorCode(e);
            // NetworkErrorUtils returns 50 when the message contains "Canceled", so a call
            // canceled by the client is not logged as a failure.
            if (errorCode == 50) {
                canceled = true;
            }
            // Only log failures of known hosts that were not canceled while the link is up
            if (!canceled && LinkdHelper.isConnected() && uriCode > 0) {
                // Produces a line such as "163|<host>, error:<message>".
                StringBuilder sb = new StringBuilder();
                sb.append(uriCode);
                sb.append("|");
                sb.append(host);
                sb.append(", error:");
                sb.append(e.getMessage());
                Log.d("AlertInterceptor", sb.toString());
            }
            throw e;
        }
    }

    /**
     * The lookup is exact, so a host that is not in the table, including a subdomain of a listed
     * host, yields -1 and a debug line. A null host also yields -1 but skips the log.
     */
    private int getUriCode(String host) {
        Integer num = HOST_URI_MAP.get(host);
        if (num != null) {
            return num.intValue();
        }
        if (host != null) {
            Log.d("AlertInterceptor", "Not assign uri to host:" + host);
        }
        return -1;
    }
}
