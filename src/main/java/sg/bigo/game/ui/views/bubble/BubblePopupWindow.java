/*
 * Places a bubble view beside an anchor view by adding it directly to the anchor activity's decor
 * view rather than showing a real popup window. The Builder gathers the anchor, content,
 * background and placement values. The constructor stacks a stretched background image under the
 * content in one FrameLayout. show() computes posX and posY from the anchor's on-screen rectangle;
 * if the anchor is still attached, the overridden showAtLocation adds the container using those
 * values as margins. dismiss() removes the container, and isShowing() reports a local flag.
 */
package sg.bigo.game.ui.views.bubble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import sg.bigo.common.ScreenUtils;
import sg.bigo.common.AppState;
import sg.bigo.game.utils.screen.ActivityUtils;

public class BubblePopupWindow extends PopupWindow implements BubbleControl {
    /**
     * Serves both as the side of the anchor the bubble sits on and as the direction it is aligned
     * toward.
     */
    public enum Orientation {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private View anchor;
    private FrameLayout container;
    private Orientation orientation;
    private Orientation alignment;
    private int alignOffset;
    private int gap;
    private int screenMargin;
    private int offsetX;
    private int offsetY;
    private int screenWidth;
    private int screenHeight;

    /**
     * Top-left corner in pixels, computed by updatePosition and later applied as leftMargin and
     * topMargin.
     */
    private int posX;
    private int posY;
    private boolean measured;

    /**
     * Decor view cached by resolveParent; dismiss reuses it to remove the container.
     */
    private ViewGroup parentView;
    /**
     * Set by showPopup and cleared by dismiss; isShowing returns this flag instead of the
     * PopupWindow state.
     */
    private boolean showing;

    private BubblePopupWindow(Context context) {
        super(context);
    }

    private BubblePopupWindow(Builder builder) {
        this(builder.context);

        container = new FrameLayout(builder.context);
        // The background is added first so it draws beneath the content, and FIT_XY stretches it
        // over the whole container.
        ImageView background = new ImageView(builder.context);
        background.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        background.setImageDrawable(builder.background);
        container.addView(background);
        container.addView(builder.content);

        anchor = builder.anchor;
        alignOffset = builder.alignOffset;
        gap = builder.gap;
        orientation = builder.orientation;
        alignment = builder.alignment;
        screenMargin = builder.screenMargin;
        // Screen size is read once here and bounds both content measurement and the clamping in
        // updatePosition.
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getRealDisplayHeight(AppState.getAppContext());
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;

        setOutsideTouchable(false);
        // The builder has no setters for width, height or input mode, so these keep its defaults,
        // WRAP_CONTENT and INPUT_METHOD_FROM_FOCUSABLE.
        setWidth(builder.width);
        setHeight(builder.height);
        setInputMethodMode(builder.inputMode);
        setContentView(container);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Orientation picks the anchor side and applies the gap, alignment picks which bubble edge
     * lines up near the anchor centre, then the offsets are added and the result is clamped inside
     * the screen margin.
     */
    private void updatePosition() {
        if (anchor == null) return;
        Rect anchorFrame = new Rect();
        anchor.getGlobalVisibleRect(anchorFrame);
        int width = resolveWidth();
        int height = resolveHeight();
        if (orientation == Orientation.TOP || orientation == Orientation.BOTTOM) {
            if (orientation == Orientation.TOP) {
                posY = anchorFrame.top - height - gap;
            } else {
                posY = anchorFrame.bottom + gap;
            }
            // RIGHT puts the bubble's left edge alignOffset before the anchor centre, so the
            // bubble extends right; anchor left 100, width 80 and alignOffset 20 give posX 140 -
            // 20 = 120.
            if (alignment == Orientation.RIGHT) {
                posX = anchorFrame.left + anchorFrame.width()/2 - alignOffset;
            } else if (alignment == Orientation.LEFT) {
                // LEFT puts the right edge alignOffset past the centre; with the same anchor and a
                // 200 px bubble, posX = 140 - 200 + 20 = -40, which the clamp below raises to
                // screenMargin.
                posX = anchorFrame.left + anchorFrame.width()/2 - width + alignOffset;
            }
        } else if (orientation == Orientation.LEFT || orientation == Orientation.RIGHT) {
            if (orientation == Orientation.LEFT) {
                posX = anchorFrame.left - width - gap;
            } else {
                posX = anchorFrame.right + gap;
            }
            // TOP ends the bubble alignOffset below the anchor's vertical centre so it extends
            // upward; BOTTOM starts it alignOffset above the centre.
            if (alignment == Orientation.TOP) {
                posY = anchorFrame.bottom - anchorFrame.height()/2 - height + alignOffset;
            } else if (alignment == Orientation.BOTTOM) {
                posY = anchorFrame.top + anchorFrame.height()/2 - alignOffset;
            }
        }
        posX += offsetX;
        posY += offsetY;
        // The left edge is checked first; screenWidth 1080, width 300, margin 16 and posX 900
        // overflow at 1216, so posX becomes 764.
        if (posX < screenMargin) {
            posX = screenMargin;
        } else if (posX + width + screenMargin > screenWidth) {
            posX = screenWidth - width - screenMargin;
        }
        if (posY < screenMargin) {
            posY = screenMargin;
        } else if (posY + height + screenMargin > screenHeight) {
            posY = screenHeight - height - screenMargin;
        }
    }

    /**
     * Explicit pixel widths are non-negative, while WRAP_CONTENT and MATCH_PARENT are negative
     * constants that lead to measuring the content.
     */
    private int resolveWidth() {
        if (getWidth() >= 0) {
            return getWidth();
        }
        if (!measured) measureContent();
        return getContentView().getMeasuredWidth();
    }

    private int resolveHeight() {
        if (getHeight() >= 0) {
            return getHeight();
        }
        if (!measured) measureContent();
        return getContentView().getMeasuredHeight();
    }

    /**
     * WRAP_CONTENT gets an AT_MOST spec of the screen size and anything else an EXACTLY spec. An
     * explicit size on one axis also falls into default, but resolveWidth or resolveHeight then
     * returns the explicit value rather than the measured one.
     */
    private void measureContent() {
        int widthSpec;
        switch (getWidth()) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth,
                        View.MeasureSpec.AT_MOST);
                break;

            case ViewGroup.LayoutParams.MATCH_PARENT:
            default:
                widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth,
                        View.MeasureSpec.EXACTLY);
                break;
        }
        int heightSpec;
        switch (getHeight()) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight,
                        View.MeasureSpec.AT_MOST);
                break;
            case ViewGroup.LayoutParams.MATCH_PARENT:
            default:
                heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight,
                        View.MeasureSpec.EXACTLY);
                break;
        }
        getContentView().measure(widthSpec, heightSpec);
        // Later calls skip measuring, so content size changes after the first measurement are not
        // picked up.
        measured = true;
    }

    /**
     * Returns true for a null anchor, a dead context, or an anchor with no window token, meaning
     * it is not attached to a window.
     */
    private boolean isAnchorUnavailable() {
        boolean unavailable = true;
        if (anchor != null) {
            boolean contextDead = !ActivityUtils.isContextAlive(anchor.getContext());
            boolean orphan = anchor.getWindowToken() == null
                    || anchor.getApplicationWindowToken() == null;
            unavailable = contextDead || orphan;
        }
        return unavailable;
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void show() {
        // Position is computed before the availability check; the override of showAtLocation
        // ignores its arguments and reads posX and posY.
        updatePosition();
        if (!isAnchorUnavailable()) {
            showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, posX, posY);
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    // The bubble is attached to the activity's decor view rather than shown as a real popup.
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        showPopup();
    }

    @Override
    public void dismiss() {
        // Does nothing while the anchor is detached or its context is dead, so showing stays set
        // in that case.
        if (isShowing() && !isAnchorUnavailable()) {
            if (parentView != null) {
                parentView.removeView(container);
            }
            showing = false;
        }
    }

    private void showPopup() {
        ViewGroup parent = resolveParent();
        // The parent check stops a second add when show() runs again, since a view that already
        // has a parent cannot be added to another.
        if (parent != null && container.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = posX;
            params.topMargin = posY;
            showing = true;
            parent.addView(container, params);
        }
    }

    /**
     * Returns the cached decor view or looks it up from the anchor's context; a non-Activity
     * context or a missing window yields null, and then nothing is shown.
     */
    private ViewGroup resolveParent() {
        if (parentView != null) {
            return parentView;
        }
        if (anchor == null) {
            return null;
        }
        Context context = anchor.getContext();
        if (!(context instanceof Activity)) {
            return null;
        }
        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return null;
        }
        parentView = (ViewGroup)window.getDecorView();
        return parentView;
    }

    public static class Builder {
        private Drawable background;
        private View anchor;
        private View content;
        private Context context;
        private Orientation orientation;
        private int alignOffset;
        private int gap;
        private int screenMargin;
        private Orientation alignment;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int inputMode = INPUT_METHOD_FROM_FOCUSABLE;
        private int offsetX;
        private int offsetY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAnchor(View v) {
            this.anchor = v;
            return this;
        }

        public Builder setContent(View v) {
            this.content = v;
            return this;
        }

        public Builder setBackground(Drawable d) {
            this.background = d;
            return this;
        }

        public Builder setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setAlignment(Orientation alignment) {
            this.alignment = alignment;
            return this;
        }

        public Builder setAlignOffset(int offset) {
            this.alignOffset = offset;
            return this;
        }

        public Builder setGap(int gap) {
            this.gap = gap;
            return this;
        }

        public Builder setOffsetX(int offset) {
            this.offsetX = offset;
            return this;
        }

        public Builder setOffsetY(int offset) {
            this.offsetY = offset;
            return this;
        }

        public Builder setScreenMargin(int margin) {
            this.screenMargin = margin;
            return this;
        }

        /**
         * Values are not checked here; a missing anchor only skips positioning and showing, but
         * the constructor adds the content view, so it must be set.
         */
        public BubblePopupWindow build() {
            return new BubblePopupWindow(this);
        }
    }
}
