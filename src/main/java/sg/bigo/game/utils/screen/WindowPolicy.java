package sg.bigo.game.utils.screen;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Devices on which the status bar and the full-screen layout flags are left alone (the same models
 * DeviceInfo lists as blacklisted).
 */
final class WindowPolicy {
    private static final List<String> KEEP_BARS_MODELS = Arrays.asList("SM-J327T1", "Infinix-X521", "ASUS_T00J");

    static boolean keepsSystemBars(Context context) {
        return KEEP_BARS_MODELS.contains(Build.MODEL);
    }
}
