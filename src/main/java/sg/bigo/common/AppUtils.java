/*
 * Reads package facts through AppState's application context; getPackageInfo asks the
 * PackageManager once and keeps the answer for the version getters.
 */
package sg.bigo.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * This app's package name, version and main process name.
 */
public final class AppUtils {

    private static PackageInfo packageInfo;

    private static PackageInfo getPackageInfo() {
        if (packageInfo == null) {
            Context context = AppState.getAppContext();
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Not cached, so the next call asks again; this fresh PackageInfo gives
                // versionCode 0 and versionName null.
                return new PackageInfo();
            }
        }
        return packageInfo;
    }

    public static String getPackageName() {
        return AppState.getAppContext().getPackageName();
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    /**
     * The process the app's components run in unless they name another one.
     */
    public static String getMainProcessName() {
        // Unlike getPackageName, this is the manifest's process name, which can differ from the
        // package.
        return AppState.getAppContext().getApplicationInfo().processName;
    }
}
