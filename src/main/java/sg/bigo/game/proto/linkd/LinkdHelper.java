/*
 * Static entry points that query and drive the linkd connection through the service from
 * YYGlobals.getNetService. Both getters fall back to 0 when the service is unbound or null, or
 * when the remote call fails, so a 0 can mean a real state or no service. connect hands a
 * LoginResultCallback wrapping the caller's listener to the service. If no service is available or
 * that hand-off throws, it posts code 9 to the callback on the main thread and returns false.
 * Connection listeners are kept by the session helper.
 */
package sg.bigo.game.proto.linkd;

import android.os.RemoteException;

import sg.bigo.entframework.linkd.Linkd;
import sg.bigo.entframework.linkd.LoginResultListener;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.game.usersystem.login.LoginResultCallback;
import sg.bigo.game.utils.MainThreadPoster;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.listener.LinkdConnListener;

/**
 * Helper for {@code Linkd}.
 */
public class LinkdHelper {
    public static boolean isConnected() {
        // True only for state 2, so the 0 fallback from getConnState always counts as not
        // connected.
        return getConnState() == 2;
    }

    public static int getConnState() {
        int code = 0;
        Linkd linkd = null;
        try {
            linkd = YYGlobals.getNetService();
        } catch (YYServiceUnboundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (linkd != null) {
            try {
                code = linkd.getStatus();
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return code;
    }

    public static int getSecondaryState() {
        int code = 0;
        Linkd linkd = null;
        try {
            linkd = YYGlobals.getNetService();
        } catch (YYServiceUnboundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (linkd != null) {
            try {
                // Same fallback as getConnState, but reads the service's code instead of its
                // status.
                code = linkd.getCode();
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return code;
    }

    public static boolean connect(LoginResultListener callback) {
        boolean startTry = false;
        Linkd linkd = null;
        try {
            linkd = YYGlobals.getNetService();
        } catch (YYServiceUnboundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (linkd == null) {
            // The callback still hears a result when the service is missing, rather than being
            // left waiting.
            MainThreadPoster.postResult(callback, 9, null);
        } else {
            try {
                linkd.setLoginResultListener(new LoginResultCallback(callback));
                // Set only after setLoginResultListener returns, so true means the listener
                // reached the service, not that login succeeded.
                startTry = true;
            } catch (RemoteException e) {
                MainThreadPoster.postResult(callback, 9, null);
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } catch (Exception e) {
                LevelLogFacade.warn("lorlator-app", "LinkdLet.connect error", e);
                MainThreadPoster.postResult(callback, 9, null);
            }
        }
        return startTry;
    }

    public static void addLinkdListener(LinkdConnListener listener) {
        // Pass the same instance to removeLinkdListener to stop receiving state changes.
        YYGlobals.getSessionHelper().addListener(listener);
    }

    public static void removeLinkdListener(LinkdConnListener listener) {
        YYGlobals.getSessionHelper().removeListener(listener);
    }
}
