/*
 * Lets the user transform the image by touch. reset() fits the drawable into the view as
 * baseMatrix and clears drawMatrix, and applyMatrix() draws baseMatrix followed by drawMatrix,
 * then recomputes displayRect and which axes can scroll. Touch events go to gesture, scale and
 * rotation detectors whose listeners are built with this view and share its package-visible state.
 * When the last finger lifts, settle() queues animations on the inner Transform, which advances
 * its scrollers once per animation frame and applies the matrix again. reset() cancels any
 * animation whenever the drawable or the size changes.
 */
package sg.bigo.game.widget.picture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * An image view that, once enable() is called, can be panned, flung, pinched, rotated and
 * double-tapped between the fitted size and getZoomInScale(). The image is fitted into the view
 * (baseRect); drawMatrix holds the user's transform on top of that, and displayRect is where the
 * image is drawn now. A single tap is delivered as a click 250 ms later unless a second tap
 * follows.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Told when a double tap zooms in.
     */
    public interface ZoomListener {
        void onZoomIn();
    }

    /**
     * Upper bound that settle() brings the scale back to, and the value getZoomInScale() returns.
     */
    private static final float MAX_SCALE = 2.5f;
    /**
     * Duration in milliseconds of the scale, rotation and settle animations; a fling runs as long
     * as its velocity carries it.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Kept alongside the listeners passed to super by the overrides below.
     */
    View.OnClickListener onClickListener;
    View.OnLongClickListener onLongClickListener;
    @Nullable
    ZoomListener zoomListener;
    final Runnable clickRunnable = new ClickRunnable(this);
    /**
     * Needs to be set before reset() can do any work; see the null check there.
     */
    final Transform animator = new Transform();

    /**
     * Maps the drawable's intrinsic bounds into viewRect, centred and fitted. Only reset() sets
     * it.
     */
    final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom, rotation and pan, applied after baseMatrix, in view coordinates.
     */
    final Matrix drawMatrix = new Matrix();
    final Matrix tempMatrix = new Matrix();
    /**
     * Reused buffer for baseMatrix followed by drawMatrix, so no Matrix is allocated per frame.
     */
    private final Matrix imageMatrix = new Matrix();

    /**
     * Content area without padding, with its origin at 0,0.
     */
    final RectF viewRect = new RectF();
    /**
     * The fitted image in view coordinates, with no user transform applied.
     */
    final RectF baseRect = new RectF();
    final RectF displayRect = new RectF();
    /**
     * Resting bounds computed by constrainToBounds() and read by animateSettle().
     */
    final RectF overscrollRect = new RectF();
    final RectF mappedRect = new RectF();
    /**
     * Pivots for the scale and rotation animations. settle() sets them from the centre of the
     * display.
     */
    final PointF scaleCenter = new PointF();
    final PointF rotationCenter = new PointF();

    /**
     * Zoom relative to the fitted size, where 1 means fitted.
     */
    float scale = 1.0f;
    float rotation;
    float translationX;
    float translationY;
    /**
     * Half of baseRect's width and height, set by reset().
     */
    float centerOffsetX;
    float centerOffsetY;
    float rotationAccumulator;
    final float rotationThreshold = 35f;

    boolean hasScrolled;
    boolean isAnimating;
    boolean isRotating;
    boolean isZoomedIn;
    /**
     * Recomputed by applyRect() each time the matrix is applied.
     */
    boolean scrollXAllowed;
    boolean scrollYAllowed;

    private boolean gesturesEnabled;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final RotationDetector rotationDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setImageMatrix in applyMatrix only takes effect with the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        rotationDetector = new RotationDetector(new PhotoRotationListener(this));
    }

    /**
     * Turns the gestures on.
     */
    public void enable() {
        // Until this runs, dispatchTouchEvent hands every event to the normal ImageView handling.
        gesturesEnabled = true;
    }

    public void setZoomListener(@Nullable ZoomListener listener) {
        zoomListener = listener;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        // Also passed to super, so clicks work while gestures are off.
        super.setOnClickListener(listener);
        onClickListener = listener;
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        onLongClickListener = listener;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // Each new image drops the previous zoom, rotation and pan.
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view's size, so a resize refits the image and clears the user's
        // transform.
        reset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!gesturesEnabled) {
            return super.dispatchTouchEvent(event);
        }
        int action = event.getActionMasked();
        // Rotation needs two pointers, so single-finger events skip that detector.
        if (event.getPointerCount() > 1) {
            rotationDetector.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A cancel is treated like a lift, so a gesture taken over by a parent view still settles.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            settle();
        }
        // Consumes every event while gestures are on, so the ImageView's own touch handling never
        // sees them.
        return true;
    }

    /**
     * Fits the image into the view again and clears the user's transform.
     */
    private void reset() {
        if (animator == null) {
            // called by the ImageView constructor, before this view's own fields exist
            return;
        }
        // Stops any running animation, so it cannot change drawMatrix again after drawMatrix is
        // cleared.
        animator.cancel();
        Drawable drawable = getDrawable();
        // The size without padding; before layout it is zero or negative.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        viewRect.set(0, 0, width, height);
        drawMatrix.reset();
        scale = 1.0f;
        rotation = 0;
        translationX = 0;
        translationY = 0;
        isZoomedIn = false;
        // With no drawable, no size, or a drawable without an intrinsic size, nothing is fitted
        // and baseRect is left empty.
        if (drawable == null || width <= 0 || height <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            baseMatrix.reset();
            baseRect.setEmpty();
        } else {
            RectF imageRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // CENTER scales uniformly to fit and then centres the image. For example, a 200x100
            // image in a 400x400 view gets scale 2 and baseRect (0, 100, 400, 300).
            baseMatrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
            baseMatrix.mapRect(baseRect, imageRect);
        }
        // Both are 0 when baseRect is empty.
        centerOffsetX = baseRect.centerX() - baseRect.left;
        centerOffsetY = baseRect.centerY() - baseRect.top;
        applyMatrix();
    }

    /**
     * Draws the image with the current transform and updates displayRect and the scroll axes.
     */
    final void applyMatrix() {
        // Base first and then the user's transform, so drawMatrix acts in view coordinates.
        imageMatrix.set(baseMatrix);
        imageMatrix.postConcat(drawMatrix);
        setImageMatrix(imageMatrix);
        drawMatrix.mapRect(displayRect, baseRect);
        applyRect(displayRect);
    }

    /**
     * An axis can be scrolled when the image in rect is larger than the view on it.
     */
    final void applyRect(RectF rect) {
        // Rounded, so a width of 400.4 in a 400-wide view does not allow scrolling.
        scrollXAllowed = Math.round(rect.width()) > viewRect.width();
        scrollYAllowed = Math.round(rect.height()) > viewRect.height();
    }

    /**
     * Sets overscrollRect to where the image rests: against the view's edges on an axis where it is
     * larger than the view, centred where it is smaller.
     */
    final void constrainToBounds() {
        drawMatrix.mapRect(displayRect, baseRect);
        // For example, in a 400-wide view a 300-wide image rests from 50 to 350, and an 800-wide
        // image gets 0 to 400.
        if (displayRect.width() > viewRect.width()) {
            overscrollRect.left = viewRect.left;
            overscrollRect.right = viewRect.right;
        } else {
            overscrollRect.left = viewRect.centerX() - displayRect.width() / 2;
            overscrollRect.right = viewRect.centerX() + displayRect.width() / 2;
        }
        if (displayRect.height() > viewRect.height()) {
            overscrollRect.top = viewRect.top;
            overscrollRect.bottom = viewRect.bottom;
        } else {
            overscrollRect.top = viewRect.centerY() - displayRect.height() / 2;
            overscrollRect.bottom = viewRect.centerY() + displayRect.height() / 2;
        }
    }

    /**
     * True when the image hangs over the view's edge that a scroll by dx would bring in.
     */
    final boolean canScrollHorizontally(float dx) {
        if (!scrollXAllowed) {
            return false;
        }
        // A negative dx checks the left edge and any other value checks the right. For example,
        // displayRect.left at -20 allows a negative dx.
        return dx < 0 ? Math.round(displayRect.left) < viewRect.left : Math.round(displayRect.right) > viewRect.right;
    }

    final boolean canScrollVertically(float dy) {
        if (!scrollYAllowed) {
            return false;
        }
        return dy < 0 ? Math.round(displayRect.top) < viewRect.top : Math.round(displayRect.bottom) > viewRect.bottom;
    }

    /**
     * The further the image is already pulled past its resting edge, the less a drag moves it.
     */
    final float rubberBandX(float overscroll, float distance) {
        return rubberBand(overscroll, distance, viewRect.width());
    }

    final float rubberBandY(float overscroll, float distance) {
        return rubberBand(overscroll, distance, viewRect.height());
    }

    private static float rubberBand(float overscroll, float distance, float size) {
        float limit = size / 2;
        // An unmeasured view would otherwise divide by a zero limit.
        if (limit <= 0) {
            return 0;
        }
        // For example, a 400-wide view gives a limit of 200. Being 100 px past the edge halves a
        // 10 px drag to 5, and 200 px or more stops it.
        return distance * Math.max(0f, 1f - Math.abs(overscroll) / limit);
    }

    final float getZoomInScale() {
        return MAX_SCALE;
    }

    /**
     * After the fingers leave: the scale goes back into [1, getZoomInScale()], the rotation snaps
     * to a quarter turn and the image slides back to its resting place.
     */
    private void settle() {
        // While an animation such as a fling is still running, this release queues nothing.
        if (animator.isRunning) {
            return;
        }
        // Also refreshes displayRect, which the pivots and the settle distance below read.
        constrainToBounds();
        // For example, a pinch left at 3.2 animates back to 2.5, and one left at 0.6 animates back
        // to 1.
        float toScale = Math.max(1.0f, Math.min(scale, MAX_SCALE));
        if (toScale != scale) {
            scaleCenter.set(displayRect.centerX(), displayRect.centerY());
            animator.animateScale(scale, toScale);
        }
        if (isRotating) {
            // Snaps to the nearest multiple of 90: 130 degrees goes to 90, and 140 goes to 180.
            float angle = Math.round(rotation / 90) * 90;
            rotationCenter.set(displayRect.centerX(), displayRect.centerY());
            // Both angles are truncated to whole degrees for the integer scroller.
            animator.animateRotation((int) rotation, (int) angle);
            // rotation holds the snapped target at once, before the animation reaches it.
            rotation = angle;
            isRotating = false;
        }
        // The slide distance is measured from displayRect as it is before the scale and rotation
        // animations run.
        animator.animateSettle();
        // Scrollers not started here are still finished, so run() only advances the ones set in
        // this call.
        animator.start();
    }

    /**
     * Runs the scale, rotation, fling and settle animations frame by frame on the view.
     */
    final class Transform implements Runnable {
        boolean isRunning;
        private final Scroller scaleScroller = new Scroller(getContext());
        private final Scroller rotateScroller = new Scroller(getContext());
        private final Scroller settleScroller = new Scroller(getContext());
        private final OverScroller flingScroller = new OverScroller(getContext());
        private int lastFlingX;
        private int lastFlingY;
        private int lastSettleX;
        private int lastSettleY;
        private int lastRotation;

        void animateScale(float from, float to) {
            // Scroller works in ints, so the scale is carried times 10000; going from 1.0 to 2.5
            // runs from 10000 to 25000.
            scaleScroller.startScroll((int) (from * 10000), 0, (int) ((to - from) * 10000), 0, ANIMATION_DURATION);
        }

        void animateRotation(int from, int to) {
            // postRotate is relative, so run() applies each frame's change since lastRotation.
            lastRotation = from;
            rotateScroller.startScroll(from, 0, to - from, 0, ANIMATION_DURATION);
        }

        void animateTranslation(float velocityX, float velocityY) {
            lastFlingX = 0;
            lastFlingY = 0;
            // The bounds are how far the image can move before an edge meets the view. For
            // example, displayRect from -300 to 700 in a 400-wide view allows x from -300 to 300.
            flingScroller.fling(0, 0, (int) velocityX, (int) velocityY,
                    Math.round(viewRect.right - displayRect.right), Math.round(viewRect.left - displayRect.left),
                    Math.round(viewRect.bottom - displayRect.bottom), Math.round(viewRect.top - displayRect.top));
        }

        /**
         * Slides the image from displayRect back to overscrollRect.
         */
        void animateSettle() {
            // Default: slide to the centred resting position.
            int dx = Math.round(overscrollRect.left - displayRect.left);
            if (displayRect.width() > viewRect.width()) {
                // An image larger than the view only moves when a gap shows. For example, left at
                // 30 moves by -30, right at 380 in a 400-wide view moves by 20, and otherwise it
                // moves by 0.
                dx = displayRect.left > viewRect.left ? Math.round(viewRect.left - displayRect.left)
                        : displayRect.right < viewRect.right ? Math.round(viewRect.right - displayRect.right) : 0;
            }
            int dy = Math.round(overscrollRect.top - displayRect.top);
            if (displayRect.height() > viewRect.height()) {
                dy = displayRect.top > viewRect.top ? Math.round(viewRect.top - displayRect.top)
                        : displayRect.bottom < viewRect.bottom ? Math.round(viewRect.bottom - displayRect.bottom) : 0;
            }
            lastSettleX = 0;
            lastSettleY = 0;
            // Starts from 0,0 like the fling, and run() applies only the per-frame deltas.
            settleScroller.startScroll(0, 0, dx, dy, ANIMATION_DURATION);
        }

        void start() {
            isRunning = true;
            isAnimating = true;
            // Runs on the next frame, and run() posts itself again until every scroller has
            // finished.
            postOnAnimation(this);
        }

        void cancel() {
            removeCallbacks(this);
            scaleScroller.forceFinished(true);
            rotateScroller.forceFinished(true);
            settleScroller.forceFinished(true);
            flingScroller.forceFinished(true);
            isRunning = false;
        }

        @Override
        public void run() {
            // A frame that arrives after cancel() does nothing.
            if (!isRunning) {
                return;
            }
            boolean more = false;
            if (scaleScroller.computeScrollOffset()) {
                float newScale = scaleScroller.getCurrX() / 10000f;
                // postScale is relative, so it scales by the ratio to the last applied scale. For
                // example, going from 2.0 to 2.2 scales by 1.1 about scaleCenter.
                drawMatrix.postScale(newScale / scale, newScale / scale, scaleCenter.x, scaleCenter.y);
                scale = newScale;
                more = true;
            }
            if (rotateScroller.computeScrollOffset()) {
                int current = rotateScroller.getCurrX();
                drawMatrix.postRotate(current - lastRotation, rotationCenter.x, rotationCenter.y);
                lastRotation = current;
                more = true;
            }
            if (flingScroller.computeScrollOffset()) {
                int x = flingScroller.getCurrX();
                int y = flingScroller.getCurrY();
                drawMatrix.postTranslate(x - lastFlingX, y - lastFlingY);
                // translationX and translationY keep the total pan added by flings and settles.
                translationX += x - lastFlingX;
                translationY += y - lastFlingY;
                lastFlingX = x;
                lastFlingY = y;
                more = true;
            }
            if (settleScroller.computeScrollOffset()) {
                int x = settleScroller.getCurrX();
                int y = settleScroller.getCurrY();
                drawMatrix.postTranslate(x - lastSettleX, y - lastSettleY);
                translationX += x - lastSettleX;
                translationY += y - lastSettleY;
                lastSettleX = x;
                lastSettleY = y;
                more = true;
            }
            // Applied on every frame, including the last, so the final position is drawn.
            applyMatrix();
            if (more) {
                postOnAnimation(this);
            } else {
                // Ends once no scroller reports further movement.
                isRunning = false;
                isAnimating = false;
            }
        }
    }
}
