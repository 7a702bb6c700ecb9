package sg.bigo.game.image.fresco;

import com.facebook.imagepipeline.producers.au;

import java.io.IOException;
import java.io.InputStream;

import sg.bigo.common.AppState;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.stat.http.HttpStatManager;
import sg.bigo.svcapi.stat.httpstat.HttpStat;

class StatCollectingFetchCallback implements au.z {
    final FrescoInitializer.StatNetworkFetcher fetcher;
    final au.z delegate;
    final HttpStat stat;
    final String url;
    final com.facebook.imagepipeline.backends.okhttp3.z.z_2 fetchState;

    StatCollectingFetchCallback(FrescoInitializer.StatNetworkFetcher fetcher, au.z delegate, HttpStat stat, String uri, com.facebook.imagepipeline.backends.okhttp3.z.z_2 fetchState) {
        this.fetcher = fetcher;
        this.delegate = delegate;
        this.stat = stat;
        this.url = uri;
        this.fetchState = fetchState;
    }

    @Override
    public void z(InputStream responseData, int responseContentLength) throws IOException {
        delegate.z(responseData, responseContentLength);
        if (stat != null && stat.statusCode != 0) {
            HttpStatManager.getInstance().markStatOnResponse(AppState.getAppContext(), url, stat, stat.statusCode);
            HttpStatManager.getInstance().removeStat(this.fetchState.v().toString());
            if (!BuildModeFlags.debugMode) LevelLogFacade.debug("ImageOkHttpNetworkFetcher", "markStatOnResponse stat= " + stat.toString() + "\n" + this.fetchState.v().toString());
        }
    }

    @Override
    public void z(Throwable throwable) {
        delegate.z(throwable);
        if (stat != null) {
            HttpStatManager.getInstance().markStatOnFailure(AppState.getAppContext(), url, stat, throwable, stat.statusCode != 0);
            HttpStatManager.getInstance().removeStat(fetchState.v().toString());
            if (!BuildModeFlags.debugMode) LevelLogFacade.debug("ImageOkHttpNetworkFetcher", "markStatOnFailure stat= " + stat.toString() + "\n" + fetchState.v().toString());
        }
    }

    @Override
    public void z() {
        delegate.z();
        if (stat != null) {
            HttpStatManager.getInstance().removeStat(fetchState.v().toString());
            if (!BuildModeFlags.debugMode) LevelLogFacade.debug("ImageOkHttpNetworkFetcher", "markStatOnCancellation " + fetchState.v().toString());
        }
    }
}
