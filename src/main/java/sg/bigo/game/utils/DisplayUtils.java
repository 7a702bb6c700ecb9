package sg.bigo.game.utils;

import android.content.Context;

public final class DisplayUtils {

    /**
     * Rounded to the nearest pixel with the context's density.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
