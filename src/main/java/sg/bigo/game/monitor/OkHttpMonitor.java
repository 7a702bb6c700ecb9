/*
 * OkHttp event listener that, after a response body ends or a call fails, posts an OkHttpCheckTask
 * to the main thread one second later. The pending flag, cleared when that task runs, folds a
 * burst of events into a single check.
 */
package sg.bigo.game.monitor;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

import sg.bigo.common.MainThreadUtils;

public final class OkHttpMonitor extends EventListener {

    volatile boolean pending = false;

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        scheduleCheck();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        scheduleCheck();
    }

    // at most one delayed check is pending at a time
    private void scheduleCheck(){
        if( !pending ){
            pending = true;
            MainThreadUtils.postOnMainThreadDelayed( new OkHttpCheckTask( this ), 1000L );
        }
    }
}
