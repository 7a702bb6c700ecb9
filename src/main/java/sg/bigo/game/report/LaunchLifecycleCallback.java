/*
 * Tracks when the whole app goes to the background or returns, keeping LaunchReporter's foreground
 * time and its delayed stay-time report in step.
 */
package sg.bigo.game.report;

import android.os.SystemClock;

import sg.bigo.common.MainThreadUtils;
import sg.bigo.common.toast.ActivityLifecycleTracker;
import sg.bigo.log.LevelLogFacade;

final class LaunchLifecycleCallback extends ActivityLifecycleTracker {
  @Override
  protected void onLastStop() {
    LevelLogFacade.debug(LaunchReporter.TAG, "onEnterBackground");
    LaunchReporter.isForeground = false;
    // 进后台超过30秒则认为APP活跃度结束，需要上报一次停留时长
    MainThreadUtils.postOnMainThreadDelayed(LaunchReporter.backgroundTimeoutTask, 30 * 1000L);
    // Adds the stretch just ended: started at 10000 ms elapsed and stopped at 25000 gives 15000
    // more foreground ms.
    LaunchReporter.foregroundTotalMs += SystemClock.elapsedRealtime() - LaunchReporter.foregroundStartTime;
  }

  @Override
  protected void onFirstStart() {
    LevelLogFacade.debug(LaunchReporter.TAG, "onEnterForeground");
    LaunchReporter.isForeground = true;
    LaunchReporter.foregroundStartTime = SystemClock.elapsedRealtime();
    // Coming back within 30 seconds cancels the pending report.
    if (LaunchReporter.backgroundTimeoutTask != null) {
      MainThreadUtils.removeFromMainThread(LaunchReporter.backgroundTimeoutTask);
    }
  }
}
