package sg.bigo.framework.service.http.impl;

public interface ResponseCallback {
    void onSuccess(int statusCode, String responseContent);
    /**
     * statusCode is -1 when the request failed before any response arrived.
     */
    void onFailure2(int statusCode, String errorMsg, Throwable error);
    // current and total are byte counts of an upload
    void onProgress(int current, int total);
}
