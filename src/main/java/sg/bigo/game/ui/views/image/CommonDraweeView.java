/*
 * Defers network image loads until the view has a width, then loads through Fresco the URL
 * ImageUrlUtils picks for that width, with an optional postprocessor. setImageURI either loads at
 * once or registers a callback with setMeasureListener, which runs it immediately when a width is
 * known; otherwise MeasureOnPreDrawListener runs it on the first pre-draw with a nonzero size.
 * loadResizedUri records heldUri and resets imageLoaded, which LoadSuccessListener sets, so
 * repeating an already loaded URL is skipped.
 */
package sg.bigo.game.ui.views.image;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import sg.bigo.game.ui.views.image.avatar.ImageUrlUtils;
import sg.bigo.game.ui.views.image.callback.ImageCallback;
import sg.bigo.sdk.blivestat.SdkContextHolder;

public class CommonDraweeView extends SimpleDraweeCompatView {

    protected boolean resizeEnabled = true;

    /**
     * The single pending load action; a later call replaces it and setting a non-network URI
     * discards it.
     */
    protected ImageCallback measureListener;
    private Postprocessor resizeOptions;
    private boolean attachedToWindow;
    /**
     * The URL last requested by loadResizedUri, not the one passed to setImageURI.
     */
    protected Uri heldUri;
    protected boolean imageLoaded;
    private BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> controllerListener = new LoadSuccessListener(this);
    /**
     * Kept as one instance so the same object can be removed from the view tree observer later.
     */
    ViewTreeObserver.OnPreDrawListener preDrawListener = new MeasureOnPreDrawListener(this);


    public CommonDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        super(context, attrs, defStyle, defStyleAttr);
    }

    public CommonDraweeView(Context context) {
        this(context, null);
    }

    public CommonDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // A pending callback is run at once and the empty URI is not loaded; with nothing pending,
        // a null URI falls through to the last branch and is passed to the superclass.
        if (measureListener != null && (uri == null || TextUtils.isEmpty(uri.toString()))) {
            measureListener.onAction();
        }
        else if (resizeEnabled && com.facebook.common.util.UriUtil.isNetworkUri(uri)) {
            // The lambda captures this URI; the load waits for a width unless one is already
            // known.
            setMeasureListener(() -> loadResizedUri(uri));
        }
        else {
            // Drops any deferred load so it cannot later replace the image set below;
            // resizeOptions is not applied on this path.
            heldUri = null;
            measureListener = null;
            if (getViewTreeObserver().isAlive()) {
                getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
            super.setImageURI(uri, callerContext);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before the pending callback runs, so a zero width found while
        // detaching is not reported.
        this.attachedToWindow = false;
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        if (measureListener != null) {
            measureListener.onAction();
        }
        measureListener = null;
        super.onDetachedFromWindow();
    }

    public void setMeasureListener(ImageCallback listener) {
        if (listener == null) {
            return;
        }

        this.measureListener = listener;
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
        // When a width is already known the callback runs now, but it stays set, so the pre-draw
        // listener runs it once more on the next measured draw.
        if (hasSize()) {
            measureListener.onAction();
        }
    }

    /**
     * 是否已有宽高（即是否可以直接使用getEffectiveWidth获取有效宽度）
     */
    protected boolean hasSize() {
        // Only width is checked; a positive layout width excludes MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2).
        return getWidth() > 0 ||
            getMeasuredWidth() > 0 ||
            (getLayoutParams() != null && getLayoutParams().width > 0);
    }

    private boolean isUriLoaded(Uri uri) {
        // A failed or still-running load leaves imageLoaded false, so the same URL is requested
        // again.
        if (this.imageLoaded && uri.equals(this.heldUri)) {
            return true;
        }
        return false;
    }

    /**
     * 设置加载图片时使用的后处理器
     *
     * @param resizeOptions 后处理器
     * @return 自身
     */
    @MainThread
    public CommonDraweeView setResizeOptions(@NonNull Postprocessor resizeOptions) {
        this.resizeOptions = resizeOptions;

        return this;
    }

    protected void loadResizedUri(@Nullable Uri uri) {
        Log.d("CommonDraweeView", "processUrlResizeOptions() called , holded uri is " + heldUri);
        if (uri == null) {
            return;
        }
        String url = uri.toString();
        // The width may still be 0 or negative here when neither the view nor its parent has one.
        Uri targetUri = Uri.parse(ImageUrlUtils.getSuitableImageUrl(url, getEffectiveWidth(url)));
        Log.i("CommonDraweeView", String.format("assembledUri is %s , whether has loaded %b ", targetUri.toString(), isUriLoaded(targetUri)));
        if (isUriLoaded(targetUri)) {
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(targetUri).setAutoRotateEnabled(false);

        if (this.resizeOptions != null) {
            builder.setPostprocessor(resizeOptions);
        }

        ImageRequest request = builder.build();
        /*
         * 这里imageLoaded要先复初,否则可能ControllerListener中imageLoaded还会是上次图片的状态
         */
        imageLoaded = false;
        setController((PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setControllerListener(controllerListener)
                .setOldController(this.getController())
                .build());
        this.heldUri = targetUri;
    }

    /**
     * Falls back from laid-out width to measured width to layout params; before layout, 0, 0 and a
     * params width of 120 give 120, while MATCH_PARENT gives -1.
     */
    protected int getViewWidth(View view) {
        int width = view.getWidth();
        if (width <= 0) {
            width = view.getMeasuredWidth();
            if (width <= 0 && view.getLayoutParams() != null) {
                width = view.getLayoutParams().width;
            }
        }
        return width;
    }

    protected int getEffectiveWidth(String url) {
        int width = getViewWidth(this);
        if (width <= 0) {
            ViewParent parentView = getParent();
            if (parentView instanceof View) {
                width = getViewWidth((View) parentView);
            }
        }
        // For a view of width 0 inside a parent 300 wide the result is 300; only when both give
        // nothing and the view is attached is a size error reported.
        if (width <= 0 && this.attachedToWindow) {
            reportSizeError("0", url);
        }
        return width;
    }

    private void reportSizeError(String action, String url) {
        try {
            String idName;
            try {
                // A view with no id makes this throw, so the hex id is used instead, e.g. -1
                // becomes "ffffffff".
                idName = getResources().getResourceName(getId());
            } catch (Resources.NotFoundException e) {
                idName = Integer.toHexString(getId());
            }

            // Any exception while building or sending the report is swallowed, so a reporting
            // failure does not interrupt loading.
            SdkContextHolder
                    .getInstance()
                    .getReporter()
                    .putData("action", action)
                    .putData("measured_width", getMeasuredWidth() + "")
                    .putData("measured_height", getMeasuredHeight() + "")
                    .putData("view", getClass().getName() + ",resName:" + idName)
                    .putData("class", getContext() != null ? getContext().getClass() + "" : "")
                    .putData("msg", url)
                    .putData("is_attach_window", attachedToWindow + "")
                    .reportDefer("050101102");
        } catch (Exception e) {
            //ignored
        }
    }
}
