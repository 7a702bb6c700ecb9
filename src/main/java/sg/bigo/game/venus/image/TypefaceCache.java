/*
 * Caches Typeface objects by font name in a static map behind a class-wide lock, so each font is
 * created once and reused afterwards. Names starting with / are loaded from the file system, and
 * all others from the app's assets through the given context.
 */
package sg.bigo.game.venus.image;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {

    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static synchronized Typeface getTypeface(Context context, String fontName) {
        // If creation throws, nothing is stored, so the next call tries again.
        if (!typefaceCache.containsKey(fontName)) {
            Typeface typeface;
            if (fontName.startsWith("/")) {
                typeface = Typeface.createFromFile(fontName);
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            }
            typefaceCache.put(fontName, typeface);
        }

        return typefaceCache.get(fontName);
    }

}
