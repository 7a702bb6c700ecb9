/*
 * Text view that draws outlined text. When the stroke width is above zero, onDraw first draws the
 * text as a fake-bold stroke in strokeColor. It then restores the original colour and a plain fill
 * paint and draws the text again on top, so the outline shows around the filled glyphs. The colour
 * is swapped by writing TextView's private mCurTextColor through reflection and by setting the
 * shared paint, not by calling setTextColor, which would invalidate the view from inside onDraw.
 */
package sg.bigo.game.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

import sg.bigo.entframework.R;
import sg.bigo.game.utils.screen.DeviceUtils;
import sg.bigo.game.widget.TypeCompatTextView;

public class LudoGameTextView extends TypeCompatTextView {

    private int strokeColor;
    private float strokeWidth;
    private boolean hasStroke;
    private TextPaint paint;

    public LudoGameTextView(Context context) {
        this(context, null);
    }

    public LudoGameTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LudoGameTextView);
        // Falls back to a fixed colour literal and a 2 dp stroke width when the XML attributes are
        // absent.
        strokeColor = ta.getColor(R.styleable.LudoGameTextView_strokeColor,
                                  Color.parseColor("#822834"));
        strokeWidth =
                ta.getDimension(R.styleable.LudoGameTextView_strokeWidth, DeviceUtils.dpToPx(2));
        ta.recycle();
        // Decided once, at construction; a strokeWidth of 0 in XML turns the outline pass off.
        hasStroke = strokeWidth > 0;
        // This is the same TextPaint that TextView draws with, so the style changes in onDraw
        // affect super.onDraw.
        paint = getPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasStroke) {
            int oriTextColor = getCurrentTextColor();
            setTextColorWithReflection(strokeColor);//描边颜色
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setFakeBoldText(true);
            super.onDraw(canvas);
            // Restored right after the stroke pass, so the fill pass and later frames use the
            // normal colour and paint.
            setTextColorWithReflection(oriTextColor); //恢复原来的字体颜色
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setFakeBoldText(false);
        }
        super.onDraw(canvas);
    }


    // 通过反射改变文字颜色
    private void setTextColorWithReflection(int color) {
        Field field;
        try {
            field = TextView.class.getDeclaredField("mCurTextColor");
            field.setAccessible(true);
            field.set(this, color);
            field.setAccessible(false);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Runs even when the reflection fails, so the paint colour still changes.
        paint.setColor(color);
    }
}
