/*
 * Reads the current locale from LocaleSetup and maps language codes to country codes. It also
 * draws text to test whether the device renders a language's sample text differently from its
 * name.
 */
package sg.bigo.game.localization;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import sg.bigo.game.env.LocaleSetup;

public class LanguageUtils {


    public static boolean enabled = false; // 默认关闭

    /**
     * Returns false while no locale has been set in LocaleSetup.
     */
    public static boolean isCurrentLanguage(String lanCode) {
        return LocaleSetup.locale != null && LocaleSetup.locale.getLanguage().equals(lanCode);
    }


    public static String getCurrentLanguage() {
        return LocaleSetup.locale == null ? "" : LocaleSetup.locale.getLanguage();
    }


    /**
     * 判断给定语言的两段示例文本, 在当前设备中的渲染是否不同
     */
    public static boolean hasDistinctRendering(String code) {
        String[] sampleStrings = LanguageData.getSampleStrings(code);

        // 两个字符串的内容
        if (null == sampleStrings || sampleStrings.length < 2
                || TextUtils.isEmpty(sampleStrings[0] )|| TextUtils.isEmpty(sampleStrings[1])
                ) {
            return false;
        }
        String v1 = sampleStrings[0];
        String v2 = sampleStrings[1];


        // Widths come from a default Paint and are cut to int. The smaller width sets the size of
        // both square bitmaps, so each string is clipped to the same area.
        Paint p = new Paint();
        final int a = (int) p.measureText(v1);
        final int b = (int) p.measureText(v2);


        int minLength = Math.min(a, b);
        if (minLength <= 0) {
            return false;
        }


        Bitmap target = Bitmap.createBitmap(minLength, minLength, Bitmap.Config.ARGB_8888);

        Bitmap target2 = Bitmap.createBitmap(minLength, minLength, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(target);
        Canvas canvas2 = new Canvas(target2);

        canvas.drawColor(Color.GRAY);
        canvas2.drawColor(Color.GRAY);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(1);

        float x = 0;
        float y = minLength / 2;
        // Both strings are drawn in red on gray at the same baseline, half the square's height.
        // Bitmaps with identical pixels give false, and any differing pixel gives true.
        canvas.drawText(v1, x, y, paint);
        canvas2.drawText(v2, x, y, paint);

        boolean equals = target.sameAs(target2);

        return !equals;

    }


    /**
     * 将语言码转换为国家码
     */
    public static String toCountryCode(String language) {
        // For example, "in" maps to "ID", and every other code, "en" included, maps to "EN"; a
        // null language throws from the string switch.
        switch (language) {
            case "in":
                return "ID";
            case "en":
            default:
                return "en".toUpperCase();

        }
    }

}
