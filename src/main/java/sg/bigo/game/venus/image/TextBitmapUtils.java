/*
 * Draws text into an ARGB_8888 bitmap with StaticLayout, with optional stroke, placement inside a
 * fixed box and shrink-to-fit, and also measures wrapped text height and ellipsizes strings.
 * createTextBitmap gets its paint from createTextPaint, which loads .ttf fonts through
 * TypefaceCache using the context from setContext. It then lays out the text according to
 * wrapType, sizes the bitmap from the layout and the max bounds, and draws the stroke before the
 * fill. fitTextSize changes the paint's text size in place, and that is how it affects the layout
 * built after it.
 */
package sg.bigo.game.venus.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

public class TextBitmapUtils {
    /**
     * Stays null until setContext is called. In that case, a .ttf name not starting with / fails
     * inside TypefaceCache, and createTextPaint falls back to Typeface.create.
     */
    private static Context context;

    public static void setContext(Context ctx){
        context = ctx;
    }

    /**
     * Counts lines by repeatedly breaking off as many characters as fit in width, then multiplies
     * the line count by |ascent| + |descent| at textSize and rounds down. For example, 25
     * characters at 10 per line give 3 lines, and with ascent -20 and descent 5 that is 75 px. A
     * character too wide to fit is skipped without counting a line.
     */
    public static int measureTextHeight(String id, int width, float textSize, Typeface typeFace){
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeFace);

        int textLines = 0;

        int measureIndex = 0;
        int mTextLength = id.length();
        int length = 0;

        while (measureIndex < mTextLength) {
            length = textPaint.breakText(id, measureIndex, mTextLength, true, width, null);
            if(length == 0) {
                measureIndex += 1;
                continue;
            }

            textLines += 1;
            measureIndex += length;
        }

        float measuredHeight = Math.abs(textPaint.ascent()) + Math.abs(textPaint.descent());
        measuredHeight *= textLines;

        return (int)Math.floor(measuredHeight);
    }

    /**
     * The real result is the text size left on textPaint. The typeface is returned unchanged. Zero
     * bounds return at once without touching the size. width and height start one above the limits
     * so the loop body runs at least once.
     */
    public static Typeface fitTextSize(String text, int maxWidth, int maxHeight, Alignment horizontalAlignment, float textSize, TextPaint textPaint, boolean isStatic){
        if (maxWidth == 0 || maxHeight == 0) {
            return textPaint.getTypeface();
        }

        int width = maxWidth + 1;
        int height = maxHeight + 1;
        float tSize = textSize + 1;

        if(isStatic){
            while(width > maxWidth || height > maxHeight) {
                tSize -= 1;
                // Each pass measures with the paint's current size and then sets the paint to
                // tSize. Because the layout is always maxWidth wide, only height can keep this
                // loop going.
                Layout layout = new StaticLayout(text, textPaint, maxWidth, horizontalAlignment, 1.0f, 0.0f, false);
                width = layout.getWidth();
                height = layout.getLineTop(layout.getLineCount());

                textPaint.setTextSize(tSize);
                // Reaching a size of zero restores the original size instead of leaving an
                // unusable paint.
                if(tSize <= 0) {
                    textPaint.setTextSize(textSize);
                    break;
                }
            }
        }else{
            while(width > maxWidth || height > maxHeight) {
                tSize -= 1;

                // Width here is the unwrapped text width, and height is measured at tSize with
                // lines broken at that width.
                width = (int)Math.ceil(StaticLayout.getDesiredWidth(text, textPaint));
                height = measureTextHeight(text, width, tSize, textPaint.getTypeface());

                textPaint.setTextSize(tSize);
                if(tSize <= 0) {
                    textPaint.setTextSize(textSize);
                    break;
                }
            }
        }

        return textPaint.getTypeface();
    }

    public static Bitmap createTextBitmap(String text, String fontName, int size, int r, int g, int b, int a, int alignType, int constrainedType, int maxWidth, int maxHeight, float spacing, boolean isStatic, int wrapType) {
        // Calls the full overload with bold and stroke off and every offset at zero.
        return createTextBitmap(text, fontName, size, r, g, b, a, alignType, constrainedType, maxWidth, maxHeight, spacing, false, 0f, 0f, 0f, 0f, false, 0, 0, 0, 0, 0f, isStatic, wrapType);
    }
    public static Bitmap createTextBitmap(String text, String fontName, int size, int r, int g, int b, int a, int alignType, int constrainedType, int maxWidth, int maxHeight, float spacing,
                                                 boolean enableBold, float lineFactor, float dx, float dy, float dz, boolean enableStroke, int sr, int sg, int sb, int sa, float strokeWidth, boolean isStatic, int wrapType) {
        // Empty or null text produces no bitmap.
        if (TextUtils.isEmpty(text)){
            return null;
        }

        Alignment horizontalAlignment = Alignment.ALIGN_NORMAL;
        // alignType 0 is normal, 2 is opposite and 3 is center. Any other value, such as 1, keeps
        // ALIGN_NORMAL.
        switch(alignType) {
            case 0:
                horizontalAlignment = Alignment.ALIGN_NORMAL;
                break;

            case 2:
                horizontalAlignment = Alignment.ALIGN_OPPOSITE;
                break;

            case 3:
                horizontalAlignment = Alignment.ALIGN_CENTER;
                break;
        }

        TextPaint textPaint = createTextPaint(fontName, size);
        if(enableStroke){
            // The stroke style is set here, and the fill style is restored before the second draw.
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(strokeWidth);
        }

        int layoutWidth = maxWidth;
        // Without a positive maxWidth, the layout is exactly as wide as the text on one line.
        if(maxWidth <= 0){
            layoutWidth = (int)Math.ceil(StaticLayout.getDesiredWidth(text, textPaint));
        }

        Layout textLayout;
        // wrapType 1 in non-static mode lays the text out at its own unwrapped width, and the
        // bitmap width is set separately further down.
        if(wrapType == 1 && !isStatic) {
            int autoMaxWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint));
            textLayout = new StaticLayout(text, textPaint, autoMaxWidth, horizontalAlignment, 1.0f, spacing, false);
        }else{
            if(wrapType == 2){
                // Shrinks the paint's size before the layout below is built with it.
                fitTextSize(text, maxWidth, maxHeight, horizontalAlignment, size, textPaint, isStatic);
            }
            textLayout = new StaticLayout(text, textPaint, layoutWidth, horizontalAlignment, 1.0f, spacing, false);
        }

        final int textWidth = textLayout.getWidth();
        final int textHeight = textLayout.getLineTop(textLayout.getLineCount());

        // The bitmap is at least as wide as maxWidth and as tall as maxHeight when that is
        // positive, otherwise as tall as the text. For example, text 120 wide in 2 lines of 30,
        // with no limits, gives 120x60.
        int mergedWidth = Math.max(textWidth, maxWidth);
        int mergedHeight = maxHeight > 0 ? maxHeight : textHeight;
        if(wrapType == 1 && !isStatic){
            // In this mode a positive maxWidth sets the bitmap width exactly, even when it is
            // narrower than the text.
            mergedWidth = maxWidth>0?maxWidth:mergedWidth;
        }

        // Bitmap.createBitmap rejects zero dimensions, so null is returned first.
        if (mergedWidth == 0 || mergedHeight == 0) {
            return null;
        }

        Bitmap textBitmap = Bitmap.createBitmap(mergedWidth, mergedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);

        int translateX = 0;
        int translateY = 0;
        if (horizontalAlignment == Alignment.ALIGN_CENTER) {
            // For example, a 120 px wide layout in a 200 px bitmap is shifted right by 40 px to
            // center it.
            translateX = (mergedWidth - textWidth) / 2;
        } else if (horizontalAlignment == Alignment.ALIGN_OPPOSITE) {
            translateX = mergedWidth - textWidth;
        }

        // constrainedType 0 aligns the text to the top, 2 to the bottom and 3 to the middle, and
        // any other value keeps it at the top. For example, 60 px of text centered in a 100 px
        // bitmap starts at y 20.
        switch(constrainedType) {
            case 0:
                translateY = 0;
                break;

            case 2:
                translateY = mergedHeight - textHeight;
                break;

            case 3:
                translateY = (mergedHeight - textHeight) / 2;
                break;
        }

        canvas.translate(translateX, translateY);

        if(enableStroke){
            // The stroke is drawn first so that the fill drawn afterwards sits on top of it.
            textPaint.setARGB(sa, sr, sg, sb);
            textLayout.draw(canvas);
        }

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setARGB(a, r, g, b);
        textLayout.draw(canvas);

        return textBitmap;
    }

    /**
     * Names ending in .ttf go through TypefaceCache and fall back to a font family lookup by name
     * if that throws. Other non-empty names are looked up as a family, and an empty name keeps the
     * default typeface.
     */
    private static TextPaint createTextPaint(String fontName, int size) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(size);
        textPaint.setAntiAlias(true);
        if (!TextUtils.isEmpty(fontName)) {
            if (fontName.endsWith(".ttf")) {
               try {
                   textPaint.setTypeface(TypefaceCache.getTypeface(context, fontName));
               }catch(Exception e){
                   Log.e("VenusBitmapUtils", "error to create ttf type face: " + fontName);
                   textPaint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
               }
            } else {
                textPaint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
            }
        }
        return textPaint;
    }

    /**
     * Cuts the text at the end so it fits within maxWidth pixels, measured with the same font and
     * size used for drawing.
     */
    public static String ellipsizeText(String text, float maxWidth, String fontName, int fontSize) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        TextPaint textPaint = createTextPaint(fontName, fontSize);
        CharSequence ellipsizedText = TextUtils.ellipsize(text, textPaint, maxWidth, TextUtils.TruncateAt.END);

        return ellipsizedText.toString();
    }
}
