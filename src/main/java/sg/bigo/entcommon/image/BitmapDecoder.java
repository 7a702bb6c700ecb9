package sg.bigo.entcommon.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import sg.bigo.common.AppState;
import sg.bigo.common.ResourceUtils;

/**
 * Decodes bitmaps; a size of -1 or less means no limit on that side. The image is halved while a
 * limited side stays at or above its limit after halving, so it comes out near the limit, never
 * below it on that side. Returns null when the image can't be read.
 */
public final class BitmapDecoder {

    public static Bitmap decodeResource(int resId, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ResourceUtils.getResources(), resId, options);
        setSampleSize(options, maxWidth, maxHeight);
        return BitmapFactory.decodeResource(ResourceUtils.getResources(), resId, options);
    }

    public static Bitmap decodeFile(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        setSampleSize(options, maxWidth, maxHeight);
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static Bitmap decodeAsset(String path) {
        try (InputStream in = AppState.getAppContext().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static void setSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        while ((maxWidth > 0 && options.outWidth / (sampleSize * 2) >= maxWidth)
                || (maxHeight > 0 && options.outHeight / (sampleSize * 2) >= maxHeight)) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
    }
}
