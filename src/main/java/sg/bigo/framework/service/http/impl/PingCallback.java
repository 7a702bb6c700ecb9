/*
 * Completes one ping. A network failure or any status other than 200 records a failure for the
 * host with the count raised by one; in every case PingTask then moves to the next host. Closing
 * the response releases its connection.
 */
package sg.bigo.framework.service.http.impl;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;

class PingCallback implements Callback {
    final PingTask service;
    final HttpUrl url;
    final int retryCount;

    PingCallback(PingTask ping, HttpUrl baseUrl, int pingCount) {
        service = ping;
        url = baseUrl;
        retryCount = pingCount;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // For example, a stored record with failTimes 2 arrives here as retryCount 2 and is saved
        // as 3, so failures accumulate across runs.
        PingStatus.savePingFailed(url.host(), retryCount + 1);
        service.pingNext();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response == null || response.code() != 200) {
            PingStatus.savePingFailed(url.host(), retryCount + 1);
        }
        if (response != null) {
            response.close();
        }
        service.pingNext();
    }
}
