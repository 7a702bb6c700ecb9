package sg.bigo.game.location;

import android.content.Context;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.RequestCallback;

/**
 * The app's one entry to location: the home screen registers the app, then asks for a fix when the
 * link is up, when location permission or providers change and when all is ready. Each fix is kept
 * (LocationUtils) and uploaded to the server (LocationUploader).
 */
public enum LocationProxy {
    INSTANCE;

    private Context context;
    private LocationProvider provider;

    public void registerApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public void updateLocation() {
        if (context == null) {
            LevelLogFacade.warn("tag_location", "updateLocation before registerApp");
            return;
        }
        if (provider == null) {
            provider = new AmapLocationProvider();
        }
        provider.start(info -> {
            LocationUtils.saveLocation(context, info);
            LocationUploader.uploadLocation(info, new RequestCallback<UploadLocationRes>() {
                @Override
                public void onResponse(UploadLocationRes response) {
                    LevelLogFacade.info("tag_location", "uploadLocation " + response);
                }

                @Override
                public void onTimeout() {
                    LevelLogFacade.warn("tag_location", "uploadLocation timeout");
                }
            });
        });
    }
}
