/*
 * Wraps the callback of the main thread's handler so that certain messages are consumed instead of
 * reaching the default handling. Returning true stops Handler from calling its own handleMessage.
 * Other messages go to the wrapped callback, or, when there is none, return false so normal
 * handling proceeds.
 */
package sg.bigo.game.collocation;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import sg.bigo.game.collocation.CrashProtection.ActivityThreadFix;
import sg.bigo.log.LogFacade;

class CrashNotificationCallback implements Handler.Callback {
    final Handler.Callback delegate;
    final ActivityThreadFix owner;

    CrashNotificationCallback(ActivityThreadFix owner, Handler.Callback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean handled;
        // Example: a message with what 134 whose text contains can't deliver broadcast is logged
        // and consumed.
        if (message != null && message.what == 134 && message.obj instanceof String
                && CrashProtection.containsAnyKeyword((String) message.obj, new String[]{"Bad notification posted from package", "can't deliver broadcast"})) {
            LogFacade.error("CrashProtectionModule", "notificationCrash:" + message.obj);
            handled = true;
        } else if (message != null && message.what == 140 && owner.isBlockedDevice()) {
            LogFacade.error("CrashProtectionModule", "avoid crash on trimMemory: " + Build.MODEL);
            handled = true;
        } else {
            handled = delegate != null ? delegate.handleMessage(message) : false;
        }
        return handled;
    }
}
