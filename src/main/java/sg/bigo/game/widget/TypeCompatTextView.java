/*
 * A TextView whose font is picked by a typeFont XML attribute or by later setTypeFont calls,
 * resolved through TypefaceUtils. The current typeface is kept in a field and passed as the
 * fallback, so an unrecognized type leaves the font unchanged.
 */
package sg.bigo.game.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import sg.bigo.entframework.R;

/**
 * TextView font support
 */

@SuppressLint("AppCompatCustomView")
public class TypeCompatTextView extends TextView {

    /**
     * Initialized after the TextView constructor returns, so it holds the typeface the style
     * applied.
     */
    protected Typeface typeface = getTypeface();

    public TypeCompatTextView(Context context) {
        this(context, null);
    }

    public TypeCompatTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeCompatTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyTypeFont(context, attrs);
    }

    private void applyTypeFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypeCompatTextView);
        int type = a.getInt(R.styleable.TypeCompatTextView_typeFont, TypefaceUtils.TYPE_FONT_REGULAR);
        a.recycle();

        setTypeFont(type);
    }


    /**
     * Each recognized type reloads the font file from assets.
     */
    public void setTypeFont(int type) {
        typeface = TypefaceUtils.resolveTypeface(type, typeface);
        setTypeface(typeface);
    }
}
