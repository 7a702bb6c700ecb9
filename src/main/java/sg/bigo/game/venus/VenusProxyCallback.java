/*
 * Receives native proxy callbacks and passes them on to the owning VenusProxy. While the proxy's
 * renderFlag is unset, it reports the state update's init result and duration to FpsReporter. It
 * also sends frame-rate samples and Lua errors to FpsReporter.
 */
package sg.bigo.game.venus;

import android.support.annotation.MainThread;
import android.util.Log;

import sg.bigo.game.report.FpsReporter;

class VenusProxyCallback implements JNIProxy.ProxyCallback {
    final VenusProxy proxy;

    VenusProxyCallback(VenusProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onStateUpdate(boolean isSuccess, String data) {
        // The flag is set before reporting, so the result is reported once until the proxy clears
        // it, but every update is still forwarded below.
        if (!proxy.renderFlag) {
            proxy.renderFlag = true;
            FpsReporter.reportInitResult(isSuccess);
            // Duration needs a success and a recorded start, e.g. start 1000 and now 1350 report
            // 350 ms.
            if (isSuccess && proxy.initStartTime > 0) {
                long now = System.currentTimeMillis();
                FpsReporter.reportInitTime(now - proxy.initStartTime);

                Log.d("VenusProxy", "onStateUpdate " + isSuccess + " cost:" + (now - proxy.initStartTime));
            }
        }

        this.proxy.notifyInitResult(isSuccess, data);
    }

    @MainThread
    @Override
    public void onData(int type, String data) {
        // fps 上报
        if (type == 3) {
            // Type 3 carries fps as decimal text for FpsReporter, and only unparsable text reaches
            // the proxy as ordinary data.
            try {
                FpsReporter.recordFps(Integer.parseInt(data));
            } catch (Exception e) {
                Log.e("VenusProxy", "parse fps report e:" + e.getLocalizedMessage());
                this.proxy.notifyData(type, data);
            }
        } else {
            this.proxy.notifyData(type, data);
        }
    }

    @MainThread
    @Override
    public void onError(int errorCode, String errorMsg) {
        Log.e("VenusProxy", "onError code:" + errorCode + " msg:" + errorMsg);
        // Every error is logged, but only Lua errors are reported, and none is passed to the
        // proxy.
        if (errorCode == JNIProxy.ERROR_LUA_ERROR) {
            FpsReporter.reportError(errorMsg);
        }
    }
}
