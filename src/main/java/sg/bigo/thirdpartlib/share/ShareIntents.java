/*
 * Finds an app to share into: a probe send intent, typed by the given MIME type or by storage
 * state, lists matching activities; a fresh send intent is then aimed at the first one whose
 * package contains a fragment, or null is returned.
 */
package sg.bigo.thirdpartlib.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import java.util.List;
import java.util.Locale;

public class ShareIntents {
    public static final String TAG = ShareIntents.class.getSimpleName();

    public static Intent createShareIntent(Context context, String type, String launcherNamePart) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        if (type == null) {
            if (isExternalStorageMounted()) {
                shareIntent.setType("image/*");
            } else {
                shareIntent.setType("text/plain");
            }
        } else {
            shareIntent.setType(type);
        }

        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);

        if (resInfos != null && !resInfos.isEmpty()) {
            // The returned intent is a new one with only NEW_TASK set, so it carries no MIME type
            // from the probe.
            shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Target the first resolved activity whose package name contains launcherNamePart.
            for (ResolveInfo info : resInfos) {
                ActivityInfo activityInfo = info.activityInfo;
                shareIntent.setPackage(activityInfo.packageName);

                ComponentName componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
                shareIntent.setComponent(componentName);

                // Only the package name is lower-cased, so a fragment with capitals never matches,
                // while com.facebook.katana matches that exact package.
                if (activityInfo.packageName.toLowerCase(Locale.ENGLISH).contains(launcherNamePart)) {
                    return shareIntent;
                }
            }
        }
        return null;
    }

    private static boolean isExternalStorageMounted() {
        String externalStorageState = Environment.getExternalStorageState();
        return externalStorageState.equalsIgnoreCase("mounted");
    }
}
