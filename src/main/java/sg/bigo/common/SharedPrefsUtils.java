/*
 * Opens named preferences via AppState's application context, needing no caller context.
 */
package sg.bigo.common;

import android.content.SharedPreferences;

public final class SharedPrefsUtils {

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return AppState.getAppContext().getSharedPreferences(name, mode);
    }
}
