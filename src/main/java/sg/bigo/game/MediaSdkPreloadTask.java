/*
 * Preloads the media SDK, logs that it did, and then asks the application to preload a WebView,
 * all in that order on whatever thread runs this task.
 */
package sg.bigo.game;

import com.yy.sdk.call.MediaSdkManager;

import sg.bigo.log.LevelLogFacade;

/**
 * preload mediasdk.
 *
 * {@link MediaSdkManager}
 */
class MediaSdkPreloadTask implements Runnable {

    final GameApplication application;

    MediaSdkPreloadTask(GameApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        MediaSdkManager.preload(application);
        LevelLogFacade.debug("GameApplication", "preload MediaSDK");
        application.preloadWebView(application);
    }
}
