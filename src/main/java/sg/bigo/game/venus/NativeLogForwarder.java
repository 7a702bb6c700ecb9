/*
 * Sends native log lines at four levels into LogFacade under one fixed tag, each prefixed with
 * "[JNIProxy]". The tag argument that the native side passes is not used.
 */
package sg.bigo.game.venus;

import android.util.Log;

import sg.bigo.log.LogFacade;

class NativeLogForwarder implements JNIProxy.LogCallback {
    final VenusManager manager;

    NativeLogForwarder(VenusManager manager) {
        this.manager = manager;
    }

    @Override
    public void logDebug(String tag, String msg) {
        // If the logging facade throws, the failure goes to the platform log, so no exception
        // travels back through the native log callback.
        try {
            LogFacade.debug("VenusProxy", "[JNIProxy] " + msg);
        } catch (Exception e) {
            Log.e("VenusProxy", "trace log e:" + e.getLocalizedMessage());
        }
    }

    @Override
    public void logInfo(String tag, String msg) {
        try {
            LogFacade.info("VenusProxy", "[JNIProxy] " + msg);
        } catch (Exception e) {
            Log.e("VenusProxy", "trace log e:" + e.getLocalizedMessage());
        }
    }

    @Override
    public void logWarn(String tag, String msg) {
        try {
            LogFacade.warn("VenusProxy", "[JNIProxy] " + msg);
        } catch (Exception e) {
            Log.e("VenusProxy", "trace log e:" + e.getLocalizedMessage());
        }
    }

    @Override
    public void logError(String tag, String msg) {
        try {
            LogFacade.error("VenusProxy", "[JNIProxy] " + msg);
        } catch (Exception e) {
            Log.e("VenusProxy", "trace log e:" + e.getLocalizedMessage());
        }
    }
}
