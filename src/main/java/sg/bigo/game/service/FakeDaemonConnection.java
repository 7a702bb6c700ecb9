/*
 * Binding callbacks for FakeDaemonClient. On connect, they store the YYClient proxy on the shared
 * client and schedule the first FakeDaemonPingTask 15 s later. On disconnect, they only log,
 * leaving remoteService as it was.
 */
package sg.bigo.game.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import sg.bigo.common.MainThreadUtils;
import sg.bigo.entframework.client.YYClient;

class FakeDaemonConnection implements ServiceConnection {

    final FakeDaemonClient client;

    FakeDaemonConnection(FakeDaemonClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(final ComponentName name, IBinder service) {
        Log.i("FakeDaemonClient", "connected");
        // Stored on the client rather than here, because the ping task reads it through
        // connection.client.
        client.remoteService = YYClient.Stub.asInterface(service);
        // Each new connection posts a fresh ping task, which restarts a cycle that had stopped.
        MainThreadUtils.postOnMainThreadDelayed(new FakeDaemonPingTask(this), 15000L);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.e("FakeDaemonClient", "fake client disconnected!");
    }
}
