/*
 * Shows a verification code of totalCount characters, one character centred over an underline in
 * each of totalCount boxes spaced intervalLength pixels apart. The real text is transparent.
 * VerifyTextWatcher copies it into inputBuffer, trims overlong input, notifies the listener and
 * moves the caret by changing the left padding, and onDraw paints inputBuffer box by box. Box
 * width is computed in onSizeChanged, so drawing and caret placement rely on a measured view. Long
 * presses and touches are consumed so the caret cannot be placed by hand.
 */
package sg.bigo.game.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import sg.bigo.common.ResourceUtils;
import sg.bigo.entframework.R;

/**
 * Support for inputting verification code
 */

public class VerifyEditText extends EditText {

    /**
     * Package-private so VerifyTextWatcher can measure with it when placing the caret at the last
     * box.
     */
    Paint textPaint;
    private Paint linePaint;

    public interface OnVerifyInputCompleteListener {
        void onVerifyInputComplete(String verifyCode);
    }

    // box amount
    int totalCount;
    // gap between boxes
    int intervalLength;
    // box width
    int itemWidth;

    //default line color for box
    private int lineColor;
    //default text color
    private int textColor;

    // VerifyEditText width and height
    private int viewWidth, viewHeight;
    /**
     * VerifyTextWatcher rewrites it from the text on every change, and it is never longer than
     * totalCount; onDraw and getVerifyCode read it.
     */
    StringBuffer inputBuffer = new StringBuffer();

    /**
     * Called after each accepted change with the whole current input, not only once all boxes are
     * filled.
     */
    OnVerifyInputCompleteListener listener;

    private TextWatcher textWatcher = new VerifyTextWatcher(this);

    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerifyEditText, defStyleAttr, 0);
        // Defaults are 6 boxes and 30 px gaps; the colours fall back to the app's primary and
        // accent colours.
        totalCount = ta.getInt(R.styleable.VerifyEditText_totalCount, 6);
        intervalLength = ta.getInt(R.styleable.VerifyEditText_intervalLength, 30);
        lineColor = ta.getColor(R.styleable.VerifyEditText_lineColor, resolveColor(R.color.colorPrimary));
        textColor = ta.getColor(R.styleable.VerifyEditText_textColor, resolveColor(R.color.colorAccent));
        ta.recycle();

        initView();
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    // initiate
    private void initView() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(null);
        } else {
            setBackgroundDrawable(null);
        }

        setMaxLines(1);
        setLines(1);
        // cursor cant moved
        setOnLongClickListener(view -> true);

        // The touch is consumed, so a tap only focuses the field and opens the keyboard; it cannot
        // place the cursor.
        setOnTouchListener((view,event)->{
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(VerifyEditText.this, 0);
            return true;
        });

        // edit text color set to be transparent
        setTextColor(resolveColor(android.R.color.transparent));
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setTextSize(spToPx(34));
        textPaint.setTypeface(Typeface.createFromAsset(ResourceUtils.getAssets(),"fonts/Amaranth-Regular.ttf"));
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);

        addTextChangedListener(textWatcher);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight =h;
        // Shares out the width left after the gaps: width 600 with 6 boxes and 30 px gaps gives
        // (600 - 150) / 6 = 75 px per box; integer division drops any remainder.
        itemWidth = (viewWidth - (totalCount - 1) * intervalLength) / totalCount;
        // Half a box of left padding starts the caret in the first box; the watcher later
        // overwrites only the left padding.
        setPadding(itemWidth / 2, 35, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalCount <= 0) {
            return;
        }

        // x corner start for the first text item
        int startX = 0;
        for (int i = 0; i < totalCount; i++) {
            String text = String.valueOf(
                    ((inputBuffer == null || inputBuffer.length() <= i) ? "" : inputBuffer.charAt(i)));
            // Centres the character in its box, with its baseline half a text size below the
            // middle; with 75 px boxes and 30 px gaps, box 1 centres at 37 + 105 = 142.
            canvas.drawText(text, itemWidth / 2 + startX - textPaint.measureText(text) / 2,
                    viewHeight / 2 + textPaint.getTextSize() / 2, textPaint);
            startX += itemWidth + intervalLength;

        }

        // jump itemWidth and intervalLength for the start x corner for drawing line
        startX = 0;
        for (int i = 0; i < totalCount; i++) {
            // Each underline is 6 px high on the bottom edge and spans exactly box i, from i *
            // (itemWidth + intervalLength) to that plus itemWidth.
            RectF rect = new RectF(startX, viewHeight - 6, itemWidth * (i + 1) + intervalLength * i, viewHeight);
            canvas.drawRoundRect(rect, 12, 12, linePaint);
            startX += itemWidth + intervalLength;
        }
    }

    public void setOnVerifyInputCompleteListener(OnVerifyInputCompleteListener listener) {
        this.listener = listener;
    }

    public String getVerifyCode() {
        return inputBuffer.toString();
    }

    public int resolveColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }


    public int spToPx(float sp) {
        // Rounds to the nearest pixel: 34 sp at scaledDensity 3 gives (int) 102.5 = 102.
        float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

}
