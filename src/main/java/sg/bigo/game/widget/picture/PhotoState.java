/*
 * Holds a copy of a photo's geometry: the image, base, min and max rects, the center, the scale
 * limits and the scale type. The constructor copies each rect and point with set, so later changes
 * to the arguments leave this state unchanged.
 */
package sg.bigo.game.widget.picture;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class PhotoState {
    RectF baseRect = new RectF();
    RectF minRect = new RectF();
    RectF maxRect = new RectF();

    PointF center = new PointF();

    ImageView.ScaleType scaleType;

    float minScale;
    float maxScale;

    RectF imageRect = new RectF();

    public PhotoState(RectF imageRect, RectF baseRect, RectF minRect, RectF maxRect, PointF center, float minScale, float maxScale, ImageView.ScaleType scaleType) {
        this.imageRect.set(imageRect);
        this.baseRect.set(baseRect);
        this.minRect.set(minRect);
        this.minScale = minScale;
        this.scaleType = scaleType;
        this.maxScale = maxScale;
        this.maxRect.set(maxRect);
        this.center.set(center);
    }
}
