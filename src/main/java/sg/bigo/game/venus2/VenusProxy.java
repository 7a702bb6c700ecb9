/*
 * Starts the Venus game engine for an activity: it initialises VenusManager, binds the host's
 * TextureView and a VenusCallbackAdapter to it, and registers lifecycle callbacks keyed to the
 * activity's class. Each start call increments startCount and registers a new lifecycle callbacks
 * object.
 */
package sg.bigo.game.venus2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.TextureView;
import android.view.View;

import sg.bigo.game.venus.VenusManager;
import sg.bigo.log.LogFacade;

public class VenusProxy {
    static int startCount = 0;

    /**
     * Keeps the adapter most recently set on VenusManager in a static field.
     */
    static VenusManager.VenusCallback venusCallback;

    public static void start(Activity activity, VenusGameHost surfaceProvider, VenusListener listener) {
        Class<?> mainActivityCls = activity.getClass();
        LogFacade.info("VenusProxy", "start game activity");
        ++startCount;
        VenusManager.init(activity);
        bindGameView(surfaceProvider, listener);
        activity.getApplication().registerActivityLifecycleCallbacks(new VenusActivityLifecycleCallbacks(mainActivityCls));

    }

    public interface VenusGameHost {
        TextureView getGameView();

        String getInitConfigData();
    }

    public interface VenusListener {
        void onVenusInitFinish(boolean success, String msg);
        void onVenusData(final int serviceType, final String data);
    }

    private static void bindGameView(@NonNull VenusGameHost surfaceProvider, @NonNull VenusListener listener) {
        LogFacade.info("VenusProxy", "update surface to venus");
        TextureView gameView = surfaceProvider.getGameView();
        // Without a view, nothing is bound and no callback is set, yet start still registers the
        // lifecycle callbacks.
        if(gameView == null) {
            LogFacade.error("VenusProxy", "game view is null");
            return;
        }
        VenusManager inst = VenusManager.getInstance();
        inst.setTextureView(gameView);
        gameView.setVisibility(View.VISIBLE);
        // Each bind replaces the previous callback with a new adapter.
        venusCallback = new VenusCallbackAdapter(surfaceProvider, listener);
        VenusManager.getInstance().setCallback(venusCallback);
    }
}
