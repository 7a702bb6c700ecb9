/*
 * Applies the screen-adaptation strategy to each activity when it is created, started and resumed,
 * and remembers the latest such activity so reapply() can adapt it again later. If auto-size is
 * enabled when a FragmentActivity is created, one shared fragment callback is also registered so
 * its fragments are adapted when created. Pause, stop, save-state and destroy events do nothing.
 */
package sg.bigo.game.autosize;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Activity的生命周期中去适配Activity/Fragment屏幕参数
 */
public class AutoSizeLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * A single instance, built from the same strategy, is registered with the fragment manager of
     * every qualifying activity.
     */
    private FragmentLifecycleCallbacksImpl fragmentCallbacks;

    private AutoAdaptStrategy strategy;

    /**
     * Held weakly so the remembered activity can still be collected after it goes away. In that
     * case reapply() does nothing.
     */
    private WeakReference<Activity> activityRef;

    public AutoSizeLifecycleCallbacks(AutoAdaptStrategy strategy) {
        fragmentCallbacks = new FragmentLifecycleCallbacksImpl(strategy);
        this.strategy = strategy;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The enabled flag only gates fragment registration; the activity itself is adapted below
        // either way.
        if (AutoSizeManager.getInstance().isAutoSizeEnabled()) {
            // Passing true also covers child fragment managers, so nested fragments are adapted
            // too.
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager()
                        .registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
            }
        }
        if (strategy != null) {
            // The activity serves as both the adaptation target and its context.
            strategy.adapt(activity, activity);
        }
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each start and resume adapts again and replaces the remembered activity, so reapply()
        // targets the activity that most recently went through one of these three callbacks.
        if (strategy != null) {
            strategy.adapt(activity, activity);
        }
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (strategy != null) {
            strategy.adapt(activity, activity);
        }
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


    public void reapply() {
        // Does nothing without a strategy, before any activity has been created, or once the
        // remembered activity has been collected.
        if (strategy != null && activityRef != null && activityRef.get() != null) {
            strategy.adapt(activityRef.get(), activityRef.get());
        }
    }
}
