/*
 * A circular ImageView that serves as a spinner background, with a filled oval and a drop shadow.
 * On Lollipop and later the shadow comes from elevation. On older releases an inner
 * ShadowOvalShape draws a shadow ring, and the view grows by the shadow radius on every side
 * through padding and onMeasure. A transparent colour skips the background entirely, which leaves
 * shadowRadius at 0 and the size unchanged.
 */
package sg.bigo.game.ui.common.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class ShadowCircleView extends ImageView {
    private Animation.AnimationListener animationListener;
    /**
     * Shadow width in pixels, 3.5 dp. It stays 0 for a view built transparent, so onMeasure then
     * adds nothing.
     */
    int shadowRadius;

    ShadowCircleView(Context context, int backgroundColor) {
        super(context);
        if (backgroundColor != Color.TRANSPARENT) {
            float density = getContext().getResources().getDisplayMetrics().density;
            // At density 2 this gives a downward offset of 3 px and a shadow radius of 7 px.
            int shadowYOffset = (int) (1.75f * density);
            int shadowXOffset = (int) (0.0f * density);
            this.shadowRadius = (int) (3.5f * density);
            ShapeDrawable circle;
            if (isLollipopOrLater()) {
                circle = new ShapeDrawable(new OvalShape());
                ViewCompat.setElevation(this, density * 4.0f);
            } else {
                // Before Lollipop there is no elevation, so the shadow is drawn by hand
                OvalShape oval = new ShadowOvalShape(this.shadowRadius);
                circle = new ShapeDrawable(oval);
                // Paint shadow layers on shapes are only drawn by software rendering, so the view
                // switches to a software layer.
                setLayerType(View.LAYER_TYPE_SOFTWARE, circle.getPaint());
                circle.getPaint().setShadowLayer((float) this.shadowRadius, (float) shadowXOffset, (float) shadowYOffset, 503316480);
                // Padding by the shadow radius keeps the image inside the filled circle and clear
                // of the shadow ring.
                int padding = this.shadowRadius;
                setPadding(padding, padding, padding, padding);
            }
            circle.getPaint().setColor(backgroundColor);
            ViewCompat.setBackground(this, circle);
        }
    }

    private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isLollipopOrLater()) {
            // Before Lollipop the drawn shadow needs room on every side. Example: a 120 px square
            // measure with a 7 px radius becomes 134 px.
            setMeasuredDimension(getMeasuredWidth() + (this.shadowRadius * 2), getMeasuredHeight() + (this.shadowRadius * 2));
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (this.animationListener != null) {
            this.animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (this.animationListener != null) {
            this.animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only a ShapeDrawable background is recoloured. A view built transparent has no
        // background, so the call does nothing on it.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    private class ShadowOvalShape extends OvalShape {
        private RadialGradient gradient;
        private Paint shadowPaint = new Paint();

        ShadowOvalShape(int shadowRadius) {
            ShadowCircleView.this.shadowRadius = shadowRadius;
            // At construction the shape has no size yet, so the gradient is built for width 0.
            // onResize rebuilds it once the bounds are known.
            updateGradient((int) rect().width());
        }

        @Override
        protected void onResize(float width, float height) {
            super.onResize(width, height);
            updateGradient((int) width);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            // Sizes come from the enclosing view, not the shape bounds. The shadow paint fills the
            // full circle, then the fill paint covers it except for a ring shadowRadius wide.
            int viewWidth = ShadowCircleView.this.getWidth();
            int viewHeight = ShadowCircleView.this.getHeight();
            canvas.drawCircle((float) (viewWidth / 2), (float) (viewHeight / 2), (float) (viewWidth / 2), this.shadowPaint);
            canvas.drawCircle((float) (viewWidth / 2), (float) (viewHeight / 2), (float) ((viewWidth / 2) - ShadowCircleView.this.shadowRadius), paint);
        }

        private void updateGradient(int width) {
            // The gradient is centred at half the width and fades from its first colour to
            // transparent over shadowRadius, clamped beyond that.
            this.gradient = new RadialGradient(width / 2, width / 2, (float) ShadowCircleView.this.shadowRadius, new int[]{1023410176, 0}, null, Shader.TileMode.CLAMP);
            this.shadowPaint.setShader(this.gradient);
        }
    }
}
