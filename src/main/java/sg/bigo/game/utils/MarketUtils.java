/*
 * Opens an app's details page in the Play Store. The one-argument form uses this app's package
 * name, falls back to a fixed name when that is empty, and then delegates to the two-argument
 * form.
 */
package sg.bigo.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import sg.bigo.common.AppUtils;
import sg.bigo.game.utils.format.Strings;

public class MarketUtils {

    public static void openGooglePlayMarket(@NonNull Activity activity) {
        String pkgName = AppUtils.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = "sg.bigo.chickfight";
        }
        openGooglePlayMarket(activity, pkgName);
    }

    public static void openGooglePlayMarket(@NonNull Activity activity, String pkgName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
        // Pinning the intent to the Play Store package makes startActivity throw on devices
        // without it; the catch below logs this instead of crashing.
        intent.setPackage("com.android.vending");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d("MarketUtil", Strings.format("goGPMarket[error=%s]", new Object[]{e.getMessage()}));
        }
    }

}
