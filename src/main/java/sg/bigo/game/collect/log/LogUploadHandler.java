/*
 * Gives the log uploader its HTTP client and user agent: the client is the shared one from
 * HttpService, and the user agent comes from NetworkConfig. One lazily created instance is reached
 * through getInstance.
 */
package sg.bigo.game.collect.log;

import okhttp3.OkHttpClient;

import sg.bigo.core.service.ServiceManager;
import sg.bigo.framework.log.UploadClientProvider;
import sg.bigo.framework.service.http.HttpService;
import sg.bigo.game.network.NetworkConfig;

public class LogUploadHandler implements UploadClientProvider {

    private LogUploadHandler() {

    }

    public static LogUploadHandler getInstance() {
        return SinkHolder.INSTANCE;
    }

    @Override
    public OkHttpClient getHttpClient() {
        return ServiceManager.get(HttpService.class).getClient();
    }

    @Override
    public void onUploadSuccess(int logType, int uid, String info) {

    }

    @Override
    public void onUploadFailure(int logType, int uid, String info, Throwable throwable) {

    }

    @Override
    public String getUserAgent() {
        return NetworkConfig.userAgent;
    }

    /**
     * Created when the holder class is first initialised, which happens on the first getInstance
     * call.
     */
    private static class SinkHolder {
        static LogUploadHandler INSTANCE = new LogUploadHandler();
    }
}
