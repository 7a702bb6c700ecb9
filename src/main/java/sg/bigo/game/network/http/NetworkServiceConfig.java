/*
 * Supplies the HTTP settings the framework's ServiceConfig interface asks for: the interceptors to
 * install, the user agent, DNS-related hooks, and the hosts and parameters for ping checks. Each
 * list, set and map returned is built anew on every call, so a caller can change it without
 * affecting later calls. The user agent comes from NetworkConfig, and the fallback listener comes
 * from the BusyMonitorCenter singleton. Several hooks return null, and two interceptor lists are
 * empty.
 */
package sg.bigo.game.network.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.EventListener;

import sg.bigo.framework.service.http.impl.ServiceConfig;
import sg.bigo.game.monitor.BusyMonitorCenter;
import sg.bigo.game.network.NetworkConfig;

public class NetworkServiceConfig implements ServiceConfig {
    @Override
    @Nullable
    public List<Interceptor> getDefaultInterceptors() {
        // SslSessionInterceptor turns a NullPointerException about a null ssl_session into an
        // IOException, and AlertInterceptor logs and rethrows failures of mapped hosts. Neither
        // one turns a failed call into a successful one.
        List<Interceptor> linkedList = new LinkedList<>();
        linkedList.add(new SslSessionInterceptor());
        linkedList.add(new AlertInterceptor());
        return linkedList;
    }

    @Override
    @NonNull
    public String getUserAgent() {
        return NetworkConfig.userAgent;
    }

    @Override
    @Nullable
    public List<Interceptor> getNetworkInterceptors() {
        return new LinkedList<>();
    }

    @Override
    @Nullable
    public List<Interceptor> getDnsInterceptors() {
        return null;
    }

    @Override
    @Nullable
    public List<Interceptor> getInterceptors() {
        return new LinkedList<>();
    }

    @Override
    @Nullable
    public EventListener getDnsProxyFallback() {
        // Hands over the OkHttp EventListener held by the BusyMonitorCenter singleton.
        return BusyMonitorCenter.getInstance().getOkHttpListener();
    }

    @Override
    @Nullable
    public EventListener getDnsProxy() {
        return null;
    }

    @Override
    @Nullable
    public HashSet<String> getDnsHosts() {
        return null;
    }

    @Override
    @Nullable
    public HashMap<String, Integer> getDnsPorts() {
        // Has one entry, keyed by a full URL that includes the scheme rather than by a bare host,
        // with the value 8000.
        HashMap<String, Integer> hashMap = new HashMap<>();
        hashMap.put("http://crash.svc-one.example", Integer.valueOf(8000));
        return hashMap;
    }

    @Override
    @NonNull
    public HashSet<String> getPingHosts() {
        // This set differs from AlertInterceptor's host table. Some mapped hosts are absent, and
        // support0 under svc-one appears only here.
        HashSet<String> hashSet = new HashSet<>();
        hashSet.add("hotroom.live.svc-one.example");
        hashSet.add("web.live.svc-one.example");
        hashSet.add("esx.svc-one.example");
        hashSet.add("mobile.svc-one.example");
        hashSet.add("call.bs2.svc-one.example");
        hashSet.add("fs.calldev.svc-one.example");
        hashSet.add("video.fs.svc-one.example");
        hashSet.add("video.esx.svc-one.example");
        hashSet.add("mobile.svc-three.example");
        hashSet.add("protostats.svc-one.example");
        hashSet.add("crash.svc-one.example");
        hashSet.add("call.bs2.svc-one.example");
        hashSet.add("video_ul_gcs.svc-one.example");
        hashSet.add("svideo.svc-one.example");
        hashSet.add("support0.svc-one.example");
        hashSet.add("img-fs.svc-three.example");
        hashSet.add("videosnap.svc-three.example");
        hashSet.add("video.svc-three.example");
        hashSet.add("svc-four.example");
        hashSet.add("svc-five.example");
        hashSet.add("img.svc-three.example");
        hashSet.add("logapi.svc-one.example");
        hashSet.add("img-log.svc-one.example");
        hashSet.add("img.log.svc-one.example");
        hashSet.add("support0.svc-four.example");
        hashSet.add("support0.svc-five.example");
        return hashSet;
    }

    @Override
    @NonNull
    public HashMap<String, String> getPingHeaders() {
        // Returns an empty map sized for one entry.
        return new HashMap<>(1);
    }

    @Override
    public int getPingWaitTime() {
        return 2;
    }
}
