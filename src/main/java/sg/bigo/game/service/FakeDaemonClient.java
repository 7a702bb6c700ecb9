package sg.bigo.game.service;

import android.content.ServiceConnection;
import android.os.Build;

import sg.bigo.common.MainThreadUtils;
import sg.bigo.entframework.client.YYClient;

// a fake daemon client that binds YYService on API 21 and 22 and pings it periodically
public class FakeDaemonClient {
    /**
     * Set by FakeDaemonConnection and read by FakeDaemonPingTask.
     */
    YYClient remoteService;
    ServiceConnection connection;
    public FakeDaemonClient() {
        connection = new FakeDaemonConnection(this);
    }

    /**
     * On any other API level this does nothing; the bind happens 5 s after the call.
     */
    public void start() {
        if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
            MainThreadUtils.postOnMainThreadDelayed(new FakeDaemonBindTask(this), 5000);
        }
    }
}
