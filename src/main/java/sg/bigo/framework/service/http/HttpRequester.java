package sg.bigo.framework.service.http;

import android.support.annotation.NonNull;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.RequestBody;

import sg.bigo.core.service.IService;
import sg.bigo.framework.service.http.impl.ResponseCallback;

/**
 * Interface of http client
 */
public interface HttpRequester extends IService {

    /**
     * Post request to url
     * @param url url
     * @param body post body
     * @param headers headers
     * @param callback callback
     */
    void postRequest(@NonNull String url, @NonNull RequestBody body, Map<String, String> headers, @NonNull Callback callback);

    /**
     * Post request to url, answered through a ResponseCallback
     */
    void postWithHandler(@NonNull String url, @NonNull RequestBody body, Map<String, String> headers, ResponseCallback callback);

    /**
     * Get url
     */
    void getRequest(@NonNull String url, Map<String, String> headers, ResponseCallback callback);
}
