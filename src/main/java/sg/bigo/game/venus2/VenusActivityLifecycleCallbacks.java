package sg.bigo.game.venus2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import sg.bigo.game.venus.VenusManager;
import sg.bigo.log.LogFacade;

/**
 * Registered by {@link VenusProxy#start} for one game activity class: the renderer runs while an
 * activity of that class is resumed, pauses with it, and its game state is cleaned when it is
 * destroyed, which also ends this registration.
 */
class VenusActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final Class<?> gameActivityCls;

    VenusActivityLifecycleCallbacks(Class<?> gameActivityCls) {
        this.gameActivityCls = gameActivityCls;
    }

    private boolean isGame(Activity activity) {
        return activity.getClass() == gameActivityCls;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isGame(activity)) {
            VenusManager.getInstance().resumeRender();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isGame(activity)) {
            VenusManager.getInstance().pauseRender();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isGame(activity)) {
            LogFacade.info("VenusProxy", "game activity destroyed, clean venus game");
            --VenusProxy.startCount;
            VenusManager.getInstance().cleanup();
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
