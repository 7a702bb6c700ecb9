/*
 * OkHttp callback that decides after each attempt whether a stat request is finished, retried or
 * reported as failed. It reads and updates shared StatSender state: listener, enabled and
 * failureCount. A reply of 200 or 400 ends the request as a success and resets failureCount. A
 * transport error or any other status raises failureCount. It then either retries through
 * retryRequest or, once retryCount is negative or sending is disabled, calls the caller's
 * onFailure.
 */
package sg.bigo.sdk.blivestat;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.Response;

import sg.bigo.sdk.blivestat.log.BLiveLog;
import sg.bigo.sdk.blivestat.utils.DebugLogger;

class RetryCallback implements okhttp3.Callback {
    final StatSender.Callback callback;
    final int retryCount;
    final okhttp3.Request request;
    final StatSender uploader;
    final int statId;
    final long startTime;

    RetryCallback(StatSender uploader, int retryCount, okhttp3.Request httpRequest, int statId, StatSender.Callback callback, long startTime) {
        this.uploader = uploader;
        this.retryCount = retryCount;
        this.request = httpRequest;
        this.statId = statId;
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException excp) {
        BLiveLog.error("BLiveStatisHttpSender", "Failed:" + excp + ",retry time:" + this.retryCount + ",url:" + this.request.url());
        DebugLogger.log("send stat faild:" + excp + " (" + this.request.url() + ")");
        // The listener hears about failures only while sending is enabled.
        if (!(this.uploader.listener == null || !this.uploader.enabled)) {
            this.uploader.listener.onStatFailed(this.statId);
        }
        if (!this.uploader.enabled || this.retryCount < 0) {
            if (!(this.callback == null)) {
                this.callback.onFailure();
            }
        } else {
            retryRequest(this.retryCount, this.request, this.callback);
        }
        StatSender statSender = this.uploader;
        statSender.failureCount++;
    }

    @Override
    public void onResponse(okhttp3.Call call, Response res) throws IOException {
        BLiveLog.info("BLiveStatisHttpSender", "report http common event res:" + res.message() + ", rescode:" + res.code());
        DebugLogger.log("send stat done (" + this.request.url() + ")" + "errorCode:" + res.code());
        // close releases the body only; res.code() stays readable afterwards.
        res.close();
        if (this.uploader.listener != null) {
            // Latency is the elapsed-realtime difference from startTime in milliseconds, cast to
            // int.
            this.uploader.listener.onStatResponse(this.statId, res.code(), (int) (SystemClock.elapsedRealtime() - this.startTime));
        }
        // 400 is accepted as done, so such a request is never resent.
        if (!(res.code() == 200 || res.code() == 400)) {
            BLiveLog.warn("BLiveStatisHttpSender", "Response:code=" + res.code() + ",url=" + this.request.url());
            if (!this.uploader.enabled || this.retryCount < 0) {
                if (!(this.callback == null)) {
                    this.callback.onFailure();
                }
            } else {
                retryRequest(this.retryCount, this.request, this.callback);
            }
            StatSender statSender = this.uploader;
            statSender.failureCount++;
            return;
        } else if (!(this.callback == null)) {
            this.callback.onSuccess();
        }
        if (res.code() == 400) {
            BLiveLog.error("BLiveStatisSDK", "HTTP Response Code = 400");
        }
        this.uploader.failureCount = 0;
    }

    // The first retry is sent at once, later ones after a delay.
    private void retryRequest(int retryCount, okhttp3.Request httpRequest, StatSender.Callback callback) {
        // When the SDK is not prepared, the request is rebuilt through prepareRequest before each
        // resend.
        if (!SdkContextHolder.isPrepared()) {
            httpRequest = this.uploader.prepareRequest(httpRequest);
        }
        // Trace: a count of 2 resends at once with 1; a count of 1 waits RETRY_DELAY and resends
        // with 0; a count of 0 waits LAST_RETRY_DELAY and resends with -1. Any count above 2 also
        // waits LAST_RETRY_DELAY.
        if (retryCount == 2) {
            this.uploader.sendRequest(retryCount - 1, httpRequest, callback);
        } else if (retryCount >= 0) {
            TaskScheduler.scheduleDelayed(new RetryTask(this, retryCount, httpRequest, callback), retryCount == 1 ? StatSender.RETRY_DELAY : StatSender.LAST_RETRY_DELAY);
        }
    }
}
