/*
 * Supplies the OkHttp client and User-Agent for LogUploader.uploadLogFile, where a null client
 * fails each upload with code -1, plus callbacks reporting outcomes by upload type.
 */
package sg.bigo.framework.log;

import android.support.annotation.Nullable;

import okhttp3.OkHttpClient;

public interface UploadClientProvider {

    OkHttpClient getHttpClient();

    String getUserAgent();

    void onUploadSuccess(int uploadType, int code, String msg);

    void onUploadFailure(int uploadType, int code, String msg, @Nullable Throwable error);
}
