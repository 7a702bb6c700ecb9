/*
 * Bitmap helpers for writing a bitmap to a file in a chosen format, cropping it to rounded
 * corners, and stretching it to a new size. Both path-based save methods delegate to
 * saveToFileAndRecycle without recycling, and the drawing methods return a new ARGB_8888 bitmap
 * and only read the input.
 */
package sg.bigo.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    public static boolean saveToPath(Bitmap bitmap, String outputPath, Bitmap.CompressFormat format) {
        File file = FileUtils.toFile(outputPath);
        return saveToFileAndRecycle(bitmap, file, format, false);
    }

    public static boolean saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        return saveToFileAndRecycle(bitmap, file, format, false);
    }

    /**
     * Returns false for a null or zero-sized bitmap, when the file cannot be recreated, or when
     * compression fails or throws IOException; quality 100 is passed, which lossless formats such
     * as PNG ignore. Recycling, when asked for, runs after compression so the pixels are still
     * there to write.
     */
    public static boolean saveToFileAndRecycle(Bitmap bitmap, File outputFile, Bitmap.CompressFormat format, boolean recycle) {
        if (isInvalid(bitmap)) {
            return false;
        }

        if (!FileUtils.recreateFile(outputFile)) {
            return false;
        }

        OutputStream stream = null;
        boolean saved = false;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(outputFile));
            if (!bitmap.isRecycled()) {
                saved = bitmap.compress(format, 100, stream);
            }
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Closing flushes the buffered stream; a close failure is only logged, so a true
            // result can still be returned.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return saved;
    }

    /**
     * A zero-sized bitmap reaches roundCornersSized with zero dimensions and so yields null.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float cornerRadius) {
        if (bitmap == null) {
            return null;
        }
        return roundCornersSized(bitmap, bitmap.getWidth(), bitmap.getHeight(), cornerRadius);
    }

    public static Bitmap roundCornersSized(Bitmap bitmap, int expectedWidth, int expectedHeight, float cornerRadius) {
        if (expectedWidth <= 0 || expectedHeight <= 0) {
            return null;
        }

        Bitmap result = Bitmap.createBitmap(expectedWidth, expectedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dstRect = new Rect(0, 0, expectedWidth, expectedHeight);
        RectF dstRectF = new RectF(dstRect);

        paint.setAntiAlias(true);
        // Clearing to transparent and drawing an opaque rounded rectangle builds an alpha mask;
        // the grey never shows, because SRC_IN keeps source pixels only where the mask is opaque.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);
        canvas.drawRoundRect(dstRectF, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The whole source is scaled into the destination rectangle, so a 100x50 bitmap drawn at
        // 200x200 is stretched, not cropped.
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

        return result;
    }

    public static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    /**
     * Scales about the result's centre and draws the source centred there. Example: 100x50 to
     * 200x200 gives scale 2 by 4, pivot (100,100) and origin (50,75); the matrix maps x 50..150 to
     * 0..200 and y 75..125 to 0..200, filling the result without keeping aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap originImage, int newWidth, int newHeight) {
        Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float scaleX = ((float) newWidth) / originImage.getWidth();
        float scaleY = ((float) newHeight) / originImage.getHeight();
        float pivotX = newWidth / 2f;
        float pivotY = newHeight / 2f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);

        Canvas canvas = new Canvas(result);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(originImage, pivotX - originImage.getWidth() / 2,
                pivotY - originImage.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return result;
    }
}
