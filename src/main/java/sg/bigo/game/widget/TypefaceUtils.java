/*
 * Maps the font type constants to font files in the app's assets and loads them with
 * Typeface.createFromAsset.
 */
package sg.bigo.game.widget;

import android.graphics.Typeface;

import sg.bigo.common.ResourceUtils;

/**
 * TypeFont support
 */

public class TypefaceUtils {

    public static final int TYPE_FONT_BOLD = 1;
    public static final int TYPE_FONT_REGULAR = 2;
    public static final int TYPE_FONT_FREDOKA_ONE = 5;

    /**
     * Only 1, 2 and 5 are handled; any other type returns the given font unchanged, and each
     * handled call creates a new Typeface with no caching.
     */
    public static Typeface resolveTypeface(int type, Typeface font) {
        switch (type) {
            case TYPE_FONT_BOLD:
                font = Typeface.createFromAsset(ResourceUtils.getAssets(), "fonts/Amaranth-Bold.ttf");
                break;
            case TYPE_FONT_REGULAR:
                font = Typeface.createFromAsset(ResourceUtils.getAssets(), "fonts/Amaranth-Regular.ttf");
                break;
            case TYPE_FONT_FREDOKA_ONE:
                font = Typeface.createFromAsset(ResourceUtils.getAssets(), "fonts/FredokaOne-Regular.ttf");
                break;
        }
        return font;
    }
}
