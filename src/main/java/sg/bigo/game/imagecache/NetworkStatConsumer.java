/*
 * Wraps Fresco's fetch callback to record HTTP statistics for one image request. Each callback
 * forwards to the delegate first, so the pipeline gets the result before any reporting happens.
 * When an HttpStat exists, it then reports to HttpStatManager and calls finishStat with the
 * request URI string, the same key StatOkHttpFetcher passed to startStat.
 */
package sg.bigo.game.imagecache;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.io.IOException;
import java.io.InputStream;

import sg.bigo.common.AppState;
import sg.bigo.sdk.network.stat.http.HttpStatManager;
import sg.bigo.svcapi.stat.httpstat.HttpStat;

class NetworkStatConsumer implements NetworkFetcher.Callback {
    final ImagePipelineHolder.StatOkHttpFetcher fetcher;
    final NetworkFetcher.Callback delegate;
    final HttpStat httpStat;
    final String url;
    final OkHttpNetworkFetcher.OkHttpNetworkFetchState requestContext;

    NetworkStatConsumer(ImagePipelineHolder.StatOkHttpFetcher fetcher, NetworkFetcher.Callback delegate, HttpStat httpStat,
                        String url, OkHttpNetworkFetcher.OkHttpNetworkFetchState requestContext) {
        this.fetcher = fetcher;
        this.delegate = delegate;
        this.httpStat = httpStat;
        this.url = url;
        this.requestContext = requestContext;
    }

    @Override
    public void onResponse(InputStream inputStream, int size) throws IOException {
        delegate.onResponse(inputStream, size);
        // Success is reported and the stat finished only when statType is nonzero; with zero,
        // nothing is recorded here.
        if (null != httpStat && httpStat.statType != 0) {
            HttpStatManager.getInstance().reportSuccess(AppState.getAppContext(), url, httpStat, httpStat.statType);
            String normalURL = requestContext.getUri().toString();
            HttpStatManager.getInstance().finishStat(normalURL);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        delegate.onFailure(throwable);
        if (null != httpStat) {
            // Failure is reported for any statType, and the flag passed to reportFailure is true
            // only when statType is nonzero.
            boolean success = httpStat.statType != 0;
            HttpStatManager.getInstance().reportFailure(AppState.getAppContext(), url, httpStat, throwable, success);
            String normalURL = requestContext.getUri().toString();
            HttpStatManager.getInstance().finishStat(normalURL);
        }
    }

    @Override
    public void onCancellation() {
        delegate.onCancellation();
        // Cancellation reports nothing and only finishes the stat.
        if (null != httpStat) {
            String normalURL = requestContext.getUri().toString();
            HttpStatManager.getInstance().finishStat(normalURL);
        }
    }
}
