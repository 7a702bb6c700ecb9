/*
 * Task that completes and sends one event: it fills the base statistics fields using the
 * application context, then passes the filled info and the immediate flag to
 * SdkContextHolder.sendEvent.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;

import sg.bigo.sdk.blivestat.info.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.info.StatsInfoFiller;

class SendStatTask implements Runnable {
    final Context context;
    final BaseStaticsInfo info;
    final boolean immediate;
    final SdkContextHolder reporter;

    SendStatTask(SdkContextHolder sdk, Context ctx, BaseStaticsInfo statsInfo, boolean isImmediate) {
        this.reporter = sdk;
        this.context = ctx;
        this.info = statsInfo;
        this.immediate = isImmediate;
    }

    public void run() {
        // The stored context must not be null, since getApplicationContext is called on it.
        Context ctx = this.context.getApplicationContext();
        this.reporter.sendEvent(ctx, StatsInfoFiller.fillBaseStaticsInfo(ctx, this.info), this.immediate);
    }
}
