/*
 * Fresco network callback that forwards each result to the wrapped callback first, then records
 * the outcome in HttpStatManager for the request's URL. A response is recorded only when the stat
 * has a nonzero status code, and a failure is recorded whenever a stat exists. A cancellation only
 * drops the stat. After recording, each path removes the stat by URI and logs a line when
 * debugMode is false.
 */
package sg.bigo.game.image.fresco;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.io.IOException;
import java.io.InputStream;

import sg.bigo.common.AppState;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.stat.http.HttpStatManager;
import sg.bigo.svcapi.stat.httpstat.HttpStat;

class StatCollectingFetchCallback implements NetworkFetcher.Callback {
    final FrescoInitializer.StatNetworkFetcher fetcher;
    final NetworkFetcher.Callback delegate;
    final HttpStat stat;
    final String url;
    final OkHttpNetworkFetcher.OkHttpNetworkFetchState fetchState;

    StatCollectingFetchCallback(FrescoInitializer.StatNetworkFetcher fetcher, NetworkFetcher.Callback delegate, HttpStat stat, String uri, OkHttpNetworkFetcher.OkHttpNetworkFetchState fetchState) {
        this.fetcher = fetcher;
        this.delegate = delegate;
        this.stat = stat;
        this.url = uri;
        this.fetchState = fetchState;
    }

    @Override
    public void onResponse(InputStream responseData, int responseContentLength) throws IOException {
        // Delegating first means Fresco receives the data even if stat recording throws
        // afterwards.
        delegate.onResponse(responseData, responseContentLength);
        if (stat != null && stat.statusCode != 0) {
            HttpStatManager.getInstance().markStatOnResponse(AppState.getAppContext(), url, stat, stat.statusCode);
            // Removal uses the fetch URI string, the same key StatNetworkFetcher used to look the
            // stat up.
            HttpStatManager.getInstance().removeStat(this.fetchState.getUri().toString());
            if (!BuildModeFlags.debugMode) LevelLogFacade.debug("ImageOkHttpNetworkFetcher", "markStatOnResponse stat= " + stat.toString() + "\n" + this.fetchState.getUri().toString());
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        delegate.onFailure(throwable);
        if (stat != null) {
            // The last argument is true only when the stat already holds a nonzero status code.
            HttpStatManager.getInstance().markStatOnFailure(AppState.getAppContext(), url, stat, throwable, stat.statusCode != 0);
            HttpStatManager.getInstance().removeStat(fetchState.getUri().toString());
            if (!BuildModeFlags.debugMode) LevelLogFacade.debug("ImageOkHttpNetworkFetcher", "markStatOnFailure stat= " + stat.toString() + "\n" + fetchState.getUri().toString());
        }
    }

    @Override
    public void onCancellation() {
        delegate.onCancellation();
        if (stat != null) {
            // A cancelled fetch records nothing; the stat is only removed so it does not linger in
            // the manager.
            HttpStatManager.getInstance().removeStat(fetchState.getUri().toString());
            if (!BuildModeFlags.debugMode) LevelLogFacade.debug("ImageOkHttpNetworkFetcher", "markStatOnCancellation " + fetchState.getUri().toString());
        }
    }
}
