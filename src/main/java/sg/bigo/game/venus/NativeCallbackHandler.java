/*
 * Receives callbacks from the native renderer and routes them to load reporting and to
 * VenusManager's registered callback. The first state update alone reports the init result and the
 * elapsed init time. Every state update is then forwarded and cached as the manager's init state.
 */
package sg.bigo.game.venus;

import android.support.annotation.MainThread;
import android.util.Log;

import sg.bigo.game.report.GameLoadReporter;

class NativeCallbackHandler implements JNIProxy.NativeCallback {
    final VenusManager manager;

    NativeCallbackHandler(VenusManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStateUpdate(boolean ok, String json) {
        // firstStateReported lives on the shared manager and nothing shown resets it, so load
        // metrics go out at most once per manager.
        if (!manager.firstStateReported) {
            manager.firstStateReported = true;
            GameLoadReporter.reportInitResult(ok);
            // initStartTime stays -1 until startNativeRender stamps it, and pauseRender puts it
            // back to -1; while it is -1, no cost is reported.
            if (ok && manager.initStartTime > 0) {
                long now = System.currentTimeMillis();
                long cost = now - manager.initStartTime;
                GameLoadReporter.reportInitTime(cost);
                Log.d("VenusProxy", "onStateUpdate " + ok + " cost:" + cost);
            }
        }
        manager.reportInitResult(ok, json, true);
    }

    @Override
    @MainThread
    public void onData(int type, String data) {
        // type 3 carries an fps report
        if (type == 3) {
            try {
                // The fps text is parsed as a double and truncated, so "59.7" records 59. Text
                // that fails to parse is passed on as ordinary data instead.
                GameLoadReporter.recordFps((int) Double.valueOf(data).doubleValue());
            } catch (Exception e) {
                Log.e("VenusProxy", "parse fps report e:" + e.getLocalizedMessage());
                manager.reportNativeData(type, data);
            }
        } else {
            manager.reportNativeData(type, data);
        }
    }

    @Override
    @MainThread
    public void onError(int code, String msg) {
        Log.e("VenusProxy", "onError code:" + code + " msg:" + msg);
        if (code == -100) {
            GameLoadReporter.reportErrorMsg(msg);
        }
    }
}
