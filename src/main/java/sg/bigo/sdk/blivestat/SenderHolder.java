/*
 * SdkContextHolder.init registers this receiver for connectivity changes; each broadcast that
 * finds a connected active network schedules a FlushTask.
 */
package sg.bigo.sdk.blivestat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Flushes the stat cache each time the device gets a network connection.
 */
class SenderHolder extends BroadcastReceiver {
    final StatSender sender;

    SenderHolder(StatSender sender) {
        this.sender = sender;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network gives null, so such broadcasts, like
        // disconnects, trigger nothing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            TaskScheduler.schedule(new FlushTask(this));
        }
    }
}
