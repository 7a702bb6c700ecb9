/*
 * Draws a RelativeLayout's children with 8 dp rounded corners. onSizeChanged rebuilds an
 * inverse-filled rounded-rect path inset by the padding. dispatchDraw then paints that path over
 * the children in an offscreen layer, erasing everything outside the rounded rect. The background,
 * drawn before dispatchDraw and outside that layer, is not clipped.
 */
package sg.bigo.game.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import sg.bigo.common.ScreenUtils;

/**
 * round relative layout
 */

public class RoundRelativeLayout extends RelativeLayout {

    /**
     * Eight values, an x and a y radius for each corner, all set to the same 8 dp in init.
     */
    private float[] radii = new float[8];
    private Paint paint;
    private RectF clipRect;
    private Path clipPath;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // DST_OUT clears the children's pixels where the inverse-filled path is painted, so the
        // corners outside the rounded rect turn transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        clipRect = new RectF();
        clipPath = new Path();
        float radius = ScreenUtils.dpToPx(8.0f);
        for (int i = 0; i < radii.length; i ++)
            radii[i] = radius;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rect excludes the padding, so padding areas are erased together with the corners;
        // the path holds absolute coordinates and must be rebuilt on every size change.
        clipRect.left = getPaddingLeft();
        clipRect.top = getPaddingTop();
        clipRect.right = w - getPaddingRight();
        clipRect.bottom = h - getPaddingBottom();

        clipPath.reset();
        clipPath.addRoundRect(clipRect, radii, Path.Direction.CW);
        clipPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer keeps DST_OUT confined to this view's children instead of erasing
        // what is already on the canvas behind.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), null, Canvas.ALL_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);
        // Children draw into the layer first so the path painted next can erase their corners.
        super.dispatchDraw(canvas);
        canvas.drawPath(clipPath, paint);
        canvas.restore();
    }
}
