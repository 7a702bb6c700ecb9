/*
 * An EditText whose font comes from a typeFont XML attribute, regular by default. TypefaceUtils
 * resolves it against the typeface the style already set, so an unrecognized type keeps that
 * typeface.
 */
package sg.bigo.game.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.EditText;

import sg.bigo.entframework.R;

/**
 * EditText font support
 */

@SuppressLint("AppCompatCustomView")
public class TypeCompatEditTextView extends EditText {

    public TypeCompatEditTextView(Context context) {
        this(context, null);
    }

    public TypeCompatEditTextView(Context context, @Nullable AttributeSet attrs) {
        // Passing android.R.attr.editTextStyle keeps the platform EditText look for views built in
        // code or inflated without a style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TypeCompatEditTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeFont(context, attrs);
    }

    private void applyTypeFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypeCompatEditTextView);
        int type = a.getInt(R.styleable.TypeCompatEditTextView_typeFont,
                TypefaceUtils.TYPE_FONT_REGULAR);
        a.recycle();

        setTypeface(TypefaceUtils.resolveTypeface(type, getTypeface()));
    }
}
