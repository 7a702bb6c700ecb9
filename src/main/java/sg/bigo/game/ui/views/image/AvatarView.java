/*
 * Shows avatar images through Fresco. A URL naming a local avatar becomes a drawable resource URI;
 * other URLs go through CommonDraweeView's deferred, width-aware loading with a postprocessor that
 * stamps the bitmap with the screen density. The grey and mask loaders build their own requests
 * directly, turning the picture greyscale or painting maskColor over it, and every loader passes
 * the current controller in as the old one.
 */
package sg.bigo.game.ui.views.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import sg.bigo.common.ResourceUtils;
import sg.bigo.entframework.R;
import sg.bigo.game.ui.views.image.avatar.LocalAvatarUtils;

public class AvatarView extends CommonDraweeView {

    com.facebook.imagepipeline.request.Postprocessor greyProcessor = new GreyPostprocessor();
    com.facebook.imagepipeline.request.Postprocessor maskProcessor = new MaskPostprocessor();
    /**
     * Read when the mask postprocessor runs, not when the request is built, so setMaskColor should
     * come before setMaskImageUrl.
     */
    @ColorInt
    private int maskColor = ResourceUtils.getColor(R.color.color99000000);

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * An empty URL is ignored and the current image stays. Local avatars skip the resize path;
     * other URLs go through the two-argument setImageURI below.
     */
    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (LocalAvatarUtils.isLocalAvatar(url)) {
            setDrawableResId(LocalAvatarUtils.getAvatarResId(url));
        } else {
            setImageURI(Uri.parse(url));
        }
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        String url = uri.toString();
        // Keyed by the URL's hash, so the cache key differs per image; for density 480 and hash
        // 12345 the key is "bitmap-size-adjust-processor-480-12345".
        setResizeOptions(new SizeAdjustProcessor(url.hashCode()));
        // The superclass applies this postprocessor only on its deferred network path; non-network
        // URIs load without it.
        super.setImageURI(uri, callerContext);
    }

    public void setDrawableResId(@DrawableRes int resId) {
        // Cleared, with the pending measure listener, so no older remote URI is loaded over this
        // resource.
        heldUri = null;
        measureListener = null;
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        // Builds a Fresco resource URI for the drawable so it loads like any other source.
        Uri uri = UriUtil.getUriForResourceId(resId);
        String url = uri.toString();
        Log.i("lgq", "setDrawableResId image uri is " + uri.toString());
        // Loaded directly, without the width lookup or URL resizing, but still with the density
        // postprocessor keyed by this URI's hash.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(new SizeAdjustProcessor(url.hashCode())).build();
        PipelineDraweeController draweeController = (PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                .setOldController(getController())
                .build();
        setController(draweeController);
    }

    /**
     * Returns null for empty input; local avatar names become resource URIs and anything else is
     * parsed as is.
     */
    private Uri toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri;
        if (LocalAvatarUtils.isLocalAvatar(url)) {
            uri = UriUtil.getUriForResourceId(LocalAvatarUtils.getAvatarResId(url));
        } else {
            uri = Uri.parse(url);
        }
        return uri;
    }

    public void setGreyImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = toUri(url);
        // greyProcessor's getPostprocessorCacheKey() returns null rather than a key, unlike the size-adjust key built in
        // setImageURI.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(greyProcessor).build();
        // Unlike setDrawableResId, this neither clears heldUri nor removes a pending measure
        // callback.
        PipelineDraweeController draweeController = (PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                .setOldController(getController())
                .build();
        setController(draweeController);
    }

    public void setMaskColor(@ColorInt int maskColor) {
        this.maskColor = maskColor;
    }

    public void setMaskDrawableResId(@DrawableRes int resId) {
        setMaskImageUrl(UriUtil.getUriForResourceId(resId));
    }

    public void setMaskImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = toUri(url);
        setMaskImageUrl(uri);
    }

    /**
     * Takes the URI as given, with no empty check, and loads it with the mask postprocessor.
     */
    public void setMaskImageUrl(Uri uri) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(maskProcessor).build();
        PipelineDraweeController draweeController = (PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                .setOldController(getController())
                .build();
        setController(draweeController);
    }

    /**
     * Its single-bitmap process stamps the display density; Fresco's BasePostprocessor copies
     * source into destination before calling that step, so subclasses reach it through super.
     */
    class SizeAdjustProcessor extends com.facebook.imagepipeline.request.BasePostprocessor {

        /**
         * Receives url.hashCode() from the callers here and is used only in the cache key; the
         * no-argument constructor leaves it 0.
         */
        int size;

        public SizeAdjustProcessor() {
        }

        public SizeAdjustProcessor(int size) {
            this.size = size;
        }

        @Override
        public String getName() {
            return "bitmap-size-adjust-processor";
        }

        @Override
        public com.facebook.cache.common.CacheKey getPostprocessorCacheKey() {
            String key = "bitmap-size-adjust-processor-" + getContext().getResources().getDisplayMetrics().densityDpi + "-" + size;
            SimpleCacheKey commonCacheKey = new SimpleCacheKey(key);
            return commonCacheKey;
        }

        @Override
        public void process(Bitmap bitmap) {
            // Marks the bitmap as native to this screen's density, so density-aware drawing does
            // not rescale it.
            bitmap.setDensity(getContext().getResources().getDisplayMetrics().densityDpi);
        }
    }

    class GreyPostprocessor extends SizeAdjustProcessor {

        public GreyPostprocessor() {
        }

        @Override
        public String getName() {
            return "greyPostprocessor";
        }

        @Override
        public com.facebook.cache.common.CacheKey getPostprocessorCacheKey() {
            // A null key means Fresco keeps no cached copy of the postprocessed result.
            return null;
        }

        @Override
        public void process(Bitmap bitmap) {
            super.process(bitmap);

            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            int grey, alpha, red, green, blue;
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // 获得像素的颜色
                    int color = pixels[width * i + j];

                    // Alpha is forced to fully opaque, so transparent pixels become solid, taking
                    // the grey of their stored color.
                    alpha = 0xFF << 24;
                    red = ((color & 0x00FF0000) >> 16);
                    green = ((color & 0x0000FF00) >> 8);
                    blue = (color & 0x000000FF);

                    // Weighted luminance: red 200, green 100, blue 50 gives 60 + 59 + 5.5 = 124.5,
                    // truncated to 124.
                    color = (int) ((float) green * 0.59 + (float) red * 0.3 + (float) blue * 0.11);
                    // The grey value is copied into red, green and blue, so 124 becomes
                    // 0xFF7C7C7C.
                    grey = alpha | (color << 16) | (color << 8) | color;
                    pixels[width * i + j] = grey;
                }
            }

            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }

    }

    class MaskPostprocessor extends SizeAdjustProcessor {

        public MaskPostprocessor() {
        }

        @Override
        public String getName() {
            return "maskPostprocessor";
        }

        @Override
        public com.facebook.cache.common.CacheKey getPostprocessorCacheKey() {
            return null;
        }

        @Override
        public void process(Bitmap dstBitmap, Bitmap srcBitmap) {
            Bitmap newSrcBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newSrcBitmap);
            canvas.drawBitmap(srcBitmap, 0, 0, new Paint());

            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(maskColor);
            colorDrawable.setBounds(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
            // ColorDrawable blends the color over the picture using the color's alpha; a fully
            // opaque color would hide the avatar.
            colorDrawable.draw(canvas);
            // Resolves to the base single-bitmap process, since only the two-bitmap form is
            // overridden here; it sets the density on the copy.
            process(newSrcBitmap);

            // The base copies the masked bitmap into dstBitmap and then runs the single-bitmap
            // step again on the destination.
            super.process(dstBitmap, newSrcBitmap);
        }

    }
}
