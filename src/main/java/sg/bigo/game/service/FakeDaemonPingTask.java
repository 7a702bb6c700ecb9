/*
 * Main-thread task that repeats while the client's YYClient proxy is set and its binder is alive.
 * Each run calls disconnect() on the proxy and reposts itself 15 s later. A null or dead proxy, or
 * a RemoteException, ends the cycle.
 */
package sg.bigo.game.service;

import android.os.RemoteException;
import android.util.Log;

import sg.bigo.common.MainThreadUtils;

class FakeDaemonPingTask implements Runnable {

    final FakeDaemonConnection connection;

    FakeDaemonPingTask(FakeDaemonConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // Returning without reposting stops the loop until a new onServiceConnected posts another
        // task.
        if (connection.client.remoteService == null || !connection.client.remoteService.asBinder().isBinderAlive()) {
            return;
        }
        try {
            connection.client.remoteService.disconnect();
            Log.i("FakeDaemonClient", "ping from fake client");
            MainThreadUtils.removeFromMainThread(this);
            MainThreadUtils.postOnMainThreadDelayed(this, 15000L);
        } catch (RemoteException e) {
            // Nothing is reposted on failure, so pinging stops here.
            Log.e("FakeDaemonClient", "fake client ping err!");
            Log.e("FakeDaemonClient", Log.getStackTraceString(e));
        }
    }
}
