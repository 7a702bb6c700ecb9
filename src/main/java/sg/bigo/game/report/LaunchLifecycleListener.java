/*
 * Tracks foreground and background switches in LaunchReporter's static fields. Going to the
 * background adds the elapsed foreground span to foregroundTime and posts stayTimeTask on the main
 * thread 30 s later. Returning to the foreground restarts the span and cancels and clears that
 * task.
 */
package sg.bigo.game.report;

import android.os.SystemClock;

import sg.bigo.common.MainThreadUtils;
import sg.bigo.common.lifecycle.AppStateCallback;
import sg.bigo.log.Logger;

final class LaunchLifecycleListener extends AppStateCallback {

    @Override
    protected void onBackground() {
        Logger.d("LaunchReporter", "onEnterBackground");
        LaunchReporter.inForeground = false;
        MainThreadUtils.postOnMainThreadDelayed(LaunchReporter.stayTimeTask, 30000L);
        LaunchReporter.foregroundTime += SystemClock.elapsedRealtime() - LaunchReporter.foregroundStart;
    }

    @Override
    protected void onForeground() {
        Logger.d("LaunchReporter", "onEnterForeground");
        LaunchReporter.inForeground = true;
        LaunchReporter.foregroundStart = SystemClock.elapsedRealtime();
        if (LaunchReporter.stayTimeTask != null) {
            MainThreadUtils.removeFromMainThread(LaunchReporter.stayTimeTask);
            LaunchReporter.stayTimeTask = null;
        }
    }
}
