/*
 * Uploads logs through LogUploader after flushing pending log output, and fills in a missing uid
 * or cookie from the bound service.
 */
package sg.bigo.game.collect.log;

import android.content.Context;

import sg.bigo.framework.log.LogUploader;
import sg.bigo.game.proto.RemoteCallHelper;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.utils.UserSession;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.util.AdIdStore;

public class XlogSender {
    /**
     * Public entry point; every upload it starts goes out with a retry count of 3.
     */
    public static void sendLog(Context context, int logType, long uid, byte[] cookie) {
        sendXlog(context, logType, uid, cookie, 3);
    }

    private static void sendXlog(Context context, int logType, long uid, byte[] cookie, int retryTimes) {
        LevelLogFacade.debug("XlogSender", "sendXlog() called");
        LevelLogFacade.flush();
        RemoteCallHelper.clearRemoteState();
        try {
            final int appId = YYGlobals.appId;

            // A uid of 0 means the caller had none, so the service code is used instead, and it
            // may still come back as 0.
            if(uid == 0) {
                uid = UserSession.uidToLong(YYServiceHelper.getServiceCode());
            }
            // Only a null cookie is replaced by the service data; an empty, non-null array is sent
            // as given.
            byte[] cookieData = cookie == null ? YYServiceHelper.getServiceData() : cookie;


            // With no usable uid, the upload is identified by the service id string instead.
            if (uid != 0) {
                LogUploader.sendLog(context,
                        logType,
                        String.valueOf(uid),
                        cookieData,
                        appId,
                        AdIdStore.getAdId(context),
                        null, null, null, retryTimes);
            } else {
                LogUploader.sendLog(context,
                        logType,
                        YYServiceHelper.getServiceId(),
                        cookieData,
                        appId,
                        AdIdStore.getAdId(context),
                        null, null, null, retryTimes);
            }
        } catch (YYServiceUnboundException e) {
            // If the service is unbound at any of these lookups, the upload is abandoned and only
            // the stack trace is printed.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
