package sg.bigo.common;

import android.text.TextUtils;

public final class MiuiUtils {

    /**
     * MIUI builds carry their UI version in build.prop.
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(BuildProperties.getInstance().getProperty("ro.miui.ui.version.name", null));
    }
}
