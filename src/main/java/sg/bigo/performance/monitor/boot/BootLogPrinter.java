/*
 * Acts as the looper's message logger during boot: each logged line goes to logcat with the
 * process name and is appended to the current BootStat's message log, and the first line
 * mentioning android.app.ActivityThread decides the boot type.
 */
package sg.bigo.performance.monitor.boot;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import sg.bigo.performance.monitor.ProcessUtils;

class BootLogPrinter implements Printer {
    final BootMonitor owner;

    BootLogPrinter(BootMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void println(String x) {
        Log.i("BootMonitor","process:"+ProcessUtils.getProcessName()+",msg:"+x);
        owner.stat.appendMessage(x);
        // The first ActivityThread message on the main looper tells whether the process was started for an activity.
        if (!BootMonitor.bootDetected) {
            if (!TextUtils.isEmpty(x) && x.contains(
                    "android.app.ActivityThread")) {
                // The code string checked depends on the API level, ': 100' up to 27 and ': 159'
                // above; a match sets sIsColdBoot and notifies type 1, anything else notifies type
                // 2.
                if ((Build.VERSION.SDK_INT <= 27 && x.contains(": 100")) || (
                        Build.VERSION.SDK_INT > 27 && x.contains(": 159"))) {
                    Log.i("BootMonitor", "boot from Activity");
                    BootStat.sIsColdBoot = true;
                    BootMonitor.notifyBootType(1);
                } else {
                    Log.i("BootMonitor", "boot from others");
                    BootStat.sIsColdBoot = false;
                    BootMonitor.notifyBootType(2);
                }
                BootMonitor.bootDetected = true;
                // Detaching the printer here means only messages up to the deciding one are logged
                // and recorded.
                Looper.myLooper().setMessageLogging(null);
            }
        }
    }
}
