package sg.bigo.game.utils;

import android.view.View;

import sg.bigo.common.AppState;

public final class RtlUtils {

    /**
     * Whether the app's current configuration lays out right to left.
     */
    public static boolean isRtl() {
        return AppState.getAppContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
