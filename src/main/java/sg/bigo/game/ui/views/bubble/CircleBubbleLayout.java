/*
 * Draws a bubble as a near-complete circle whose gap is joined to one corner of the bubble bounds,
 * forming a pointer. The parent supplies bounds, look, colors and shadow; buildPath traces the
 * outline, and onDraw strokes it after the parent draws. Stroke setters only store values that
 * applyPaintStyle later applies.
 */
package sg.bigo.game.ui.views.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import sg.bigo.entframework.R;

/**
  * 兼容气泡和圆点样式
  * 圆点表现是圆形旋转一个方向的三角形
  * 气泡表现是正常的圆角矩形
  */
public class CircleBubbleLayout extends BubbleLayout {

    private int circleStrokeColor;
    private int circleStrokeWidth;
    RectF circleBounds = new RectF();
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    public CircleBubbleLayout(Context context) {
        this(context, null);
    }

    public CircleBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The outline defaults to white and 2 dp wide; the setters override these only with
        // positive values.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(getResources().getColor(R.color.white));
        strokePaint.setStrokeWidth(BubbleUtils.dpToPx(getContext(), 2));
    }

    @Override protected void applyPaintStyle(Paint mPaint) {
        mPaint.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
        mPaint.setColor(bubbleColor);

        // The value is treated as a color resource id, so zero or a negative value keeps the
        // previous color.
        if (circleStrokeColor > 0) {
            strokePaint.setColor(getResources().getColor(circleStrokeColor));
        }

        if (circleStrokeWidth > 0) {
            strokePaint.setStrokeWidth(circleStrokeWidth);
        }

    }

    public void setCircleStrokeColor(int circleStrokeColor) {
        this.circleStrokeColor = circleStrokeColor;
    }

    public void setCircleStrokeWidth(int circleStrokeWidth) {
        this.circleStrokeWidth = circleStrokeWidth;
    }

    @Override protected void buildPath(Path path) {
        path.reset();
        // Integer division trims a fortieth of the height from the top and bottom: a height of 80
        // loses 2 px on each side.
        circleBounds.set(bubbleLeft, bubbleTop + (bubbleBottom - bubbleTop) / 40, bubbleRight,
                bubbleBottom - (bubbleBottom - bubbleTop) / 40);
        // These defaults (67°, bottom-right corner) apply to every look except TOP, LEFT and
        // BOTTOM.
        int angle = 67;
        int lineX = bubbleRight;
        int lineY = bubbleBottom;
        switch (look) {
            case TOP:
                angle = 323;
                lineX = bubbleRight;
                lineY = bubbleTop;
                break;
            case LEFT:
                angle = 247;
                lineX = bubbleLeft;
                lineY = bubbleTop;
                break;
            case BOTTOM:
                angle = 143;
                lineX = bubbleLeft;
                lineY = bubbleBottom;
                break;
        }
        // A 330° sweep leaves a 30° gap: starting at 67°, the arc ends at 37°, so the gap faces
        // the chosen corner. lineTo and close then draw the pointer to that corner.
        path.addArc(circleBounds, angle, 330);
        path.lineTo(lineX, lineY);
        path.close();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(getPath(), strokePaint);
    }
}
