/*
 * Static helpers that call the process-wide YYClient held by YYGlobals, doing nothing when it is
 * null and logging a RemoteException instead of throwing. clearRemoteState forwards to ping.
 * setRemoteForeground forwards to setEnabled and returns true only when a client existed and the
 * call finished without a RemoteException.
 */
package sg.bigo.game.proto;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.entframework.client.YYClient;

public class RemoteCallHelper {
    public static void clearRemoteState() {
        YYClient client = YYGlobals.getClient();
        if (client != null) {
            try {
                client.ping();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static boolean setRemoteForeground(boolean enable) {
        YYClient client = YYGlobals.getClient();
        boolean result = false;
        if (client != null) {
            try {
                client.setEnabled(enable);
                result = true;
            } catch (RemoteException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
        return result;
    }
}
