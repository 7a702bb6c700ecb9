/*
 * Builds user-facing account messages from the current login type and from the reason the client
 * was kicked offline. getAutoLogoutTips reads the kick reason and picks a message. For reason 28
 * it calls getTokenInvalidTips, which fills a format string with the provider name from
 * getThirdPartName, itself chosen by the current user's login type. hasSmsPermission is a separate
 * check of whether RECEIVE_SMS is granted to this package.
 */
package sg.bigo.game.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import sg.bigo.common.AppState;
import sg.bigo.entframework.R;
import sg.bigo.game.proto.BigoClient;
import sg.bigo.game.usersystem.UserCenter;

public class AccountTipsUtils {
    public static boolean isFacebookLoginType(int loginType) {
        return loginType == 1;
    }

    public static boolean hasSmsPermission(Context context) {
        // A runtime exception from the package manager is treated as not granted, so callers get
        // false instead of a crash.
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            if (pm.checkPermission(Manifest.permission.RECEIVE_SMS, packageName) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (RuntimeException runtimeException) {
            return false;
        }
        return false;
    }

    public static String getThirdPartName() {
        int loginType = UserCenter.getInstance().getCurrentUser().getLoginType();
        // Only login type 1 maps to a name; any other type keeps the empty string, so the token
        // message is formatted with blank names.
        String thirdPartName = "";
        switch (loginType) {
            case 1:
                thirdPartName = AppState.getAppContext().getString(R.string.third_part_name_facebook);
                break;
            default:
                break;
        }
        return thirdPartName;
    }

    public static String getTokenInvalidTips() {
        String tips = "";
        Context appContext = AppState.getAppContext();
        if (appContext != null) {
            String thirdPartName = getThirdPartName();
            // The same provider name fills both placeholders of the format string.
            tips = appContext.getResources().getString(R.string.third_part_token_invalid, thirdPartName, thirdPartName);
        }
        return tips;
    }

    public static String getAutoLogoutTips(Context context) {
        // Stays null for any kick reason other than 18 or 28, so callers must check before showing
        // it.
        String tips = null;
        int kickReason = BigoClient.getKickedReason(context);
        switch (kickReason) {
            // logged in elsewhere
            case 18:
                tips = context.getResources().getString(R.string.auto_logout_tips);
                break;
            // third-party token invalid
            case 28:
                tips = getTokenInvalidTips();
                break;
            default:
                break;
        }
        return tips;
    }
}
