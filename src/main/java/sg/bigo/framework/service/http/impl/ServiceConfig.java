package sg.bigo.framework.service.http.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.EventListener;

public interface ServiceConfig {
    @NonNull String getUserAgent();

    @NonNull HashSet<String> getPingHosts();

    @NonNull HashMap<String, String> getPingHeaders();

    int getPingWaitTime();

    @Nullable HashSet<String> getDnsHosts();

    @Nullable HashMap<String, Integer> getDnsPorts();

    @Nullable List<Interceptor> getDefaultInterceptors();

    @Nullable List<Interceptor> getNetworkInterceptors();

    @Nullable List<Interceptor> getInterceptors();

    /**
     * These interceptors, and those from getInterceptors, are added only when app DNS replacement
     * is off.
     */
    @Nullable List<Interceptor> getDnsInterceptors();

    /**
     * Used as the lookup delegate outside the main process; the main process uses
     * getDnsProxyFallback.
     */
    @Nullable EventListener getDnsProxy();

    @Nullable EventListener getDnsProxyFallback();
}
