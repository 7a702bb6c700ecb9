/*
 * Loads an image from a file path given in the intent, or restored after recreation, shrinks it on
 * decode, shows it in a crop view and returns the crop to the caller. onCreate decodes the file
 * through getBitmap, picks PNG output when the bitmap has alpha, and may set a fixed crop
 * rectangle for two launch modes. On save, onClick either returns the bitmap inline in the result
 * intent or hands it to saveOutput on a new thread, which writes it back to the URI of the source
 * path. Decode and crop failures are reported with the custom result codes.
 */
package sg.bigo.game.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.fitandroid.FileUriCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppState;
import sg.bigo.common.IoUtils;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.profile.picture.clipimage.ClipImageView;
import sg.bigo.game.profile.picture.clipimage.ImageOrientation;
import sg.bigo.game.utils.screen.DeviceUtils;

public class ClipImageActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "clip_image";

    /**
     * When the caller's extras hold true under return-data, or any parcelable under
     * RETURN_DATA_AS_BITMAP, save returns the bitmap inline with action inline-data instead of
     * writing it to the file.
     */
    public static final String RETURN_DATA = "return-data";
    public static final String RETURN_DATA_AS_BITMAP = "data";
    public static final String ACTION_INLINE_DATA = "inline-data";

    public static final String ACTIVITY_START_BY_KK_COMMUNITY = "activity_start_by_kkcommunity";
    public static final String ACTIVITY_START_BY_LIVE_COVER = "activity_start_by_live_cover";

    public static final String IMAGE_PATH = "image_path";
    public static final String KEY_IMAGE_PATH = "image_path";
    public static final String ORIENTATION_IN_DEGREES = "orientation_in_degrees";

    /**
     * CLIP_IMAGE_FAILED is set when the crop view yields no bitmap on save;
     * SELECT_IMAGE_FILE_CORRUPT is set when the image cannot be decoded or reports no positive
     * size.
     */
    public static final int CLIP_IMAGE_FAILED = 513;
    public static final int SELECT_IMAGE_FILE_CORRUPT = 512;

    /**
     * Longest side in pixels; larger images are decoded with a power-of-two sample size so that
     * their longest side lands near this value.
     */
    private static final int IMAGE_MAX_SIZE = 1024;

    private ClipImageView mClipIv;

    private ContentResolver mContentResolver;

    /**
     * JPEG by default; onCreate switches it to PNG and sets mHasAlpha when the decoded bitmap has
     * an alpha channel, so transparency survives cropping and saving.
     */
    private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;
    private String mImagePath = null;
    private Bitmap mBitmap = null;
    /**
     * Built from the same path as the source image, so a file save overwrites the input file.
     */
    private Uri mSaveUri = null;
    private boolean mHasAlpha = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_clip_image);
        mClipIv = findViewById(R.id.clip_image_view);
        findViewById(R.id.clip_image_discard).setOnClickListener(this);
        findViewById(R.id.clip_image_save).setOnClickListener(this);

        // After recreation the path comes from the state written in onSaveInstanceState rather
        // than from the intent.
        mImagePath = savedInstanceState == null  ?
                getIntent().getStringExtra(IMAGE_PATH) : savedInstanceState.getString(IMAGE_PATH);
        boolean isStartByKkCommunity = getIntent().getBooleanExtra(ACTIVITY_START_BY_KK_COMMUNITY, false);
        boolean isStartByLiveCover = getIntent().getBooleanExtra(ACTIVITY_START_BY_LIVE_COVER, false);
        mContentResolver = getContentResolver();
        // A missing or empty path finishes the activity at once without setting any result.
        if (TextUtils.isEmpty(mImagePath)) {
            finish();
        } else {
            mSaveUri = getImageUri(mImagePath);

            mBitmap = getBitmap(mImagePath);

            if (mBitmap == null) {
                Log.d(TAG, "finish!!!");
                setResult(SELECT_IMAGE_FILE_CORRUPT);
                finish();
            } else {
                if (mBitmap.hasAlpha()) {
                    mOutputFormat = Bitmap.CompressFormat.PNG;
                    mHasAlpha = true;
                }

                if (isStartByKkCommunity) {
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    int screenWidth = displayMetrics.widthPixels;
                    int screenHeight = displayMetrics.heightPixels;

                    // Example: on a 1080x1920 screen where dpToPx gives 405, cropHeight is 324 and
                    // the rectangle spans y 798 to 1122 across the full width.
                    int bannerHeight = DeviceUtils.dpToPx(135);
                    int cropWidth = screenWidth * 4 / 5;
                    int cropHeight = bannerHeight * 4 / 5;
                    // Full-width strip, 4/5 of the banner height, centred vertically
                    mClipIv.setCropRect(0, (screenHeight - cropHeight) / 2, screenWidth,
                            (screenHeight + cropHeight) / 2);
                } else if (isStartByLiveCover) {
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    int screenHeight = displayMetrics.heightPixels;

                    // The 55dp title height is removed from the usable height before the crop is
                    // sized.
                    int titleHeight = DeviceUtils.dpToPx(55);
                    screenHeight -= titleHeight;

                    // 9:16 crop area, limited by the screen width
                    int cropWidth = screenHeight * 9 / 16;
                    int cropHeight = screenHeight;
                    // Example: a 720x1600 screen with a 110px title leaves 1490, giving a width of
                    // 838, which is over 720, so the crop becomes 720x1280 at left 0; a 1080x1920
                    // screen with 165px stays at 987x1755, starting at x 46.
                    if (cropWidth > displayMetrics.widthPixels) {
                        cropWidth = displayMetrics.widthPixels;
                        cropHeight = cropWidth * 16 / 9;
                    }
                    int cropLeft = (displayMetrics.widthPixels - cropWidth) / 2;
                    int cropRight = displayMetrics.widthPixels - cropLeft;
                    // The crop is pinned to the top edge and is centred only horizontally.
                    int cropTop = 0;
                    int cropBottom = cropHeight;
                    mClipIv.setCropRect(cropLeft, cropTop, cropRight, cropBottom);
                }

                // Without either launch flag no crop rectangle is set here, so the view keeps its
                // own.
                mClipIv.setImageBitmap(mBitmap);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(IMAGE_PATH, mImagePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String getImagePath() {
        return mImagePath;
    }

    /**
     * Decodes in two passes over freshly opened streams: first only the bounds, then the pixels
     * with a sample size. Returns null when the bounds are not positive or when any exception or
     * error is thrown, and onCreate reports that as a corrupt file.
     */
    private Bitmap getBitmap(String path) {
        Uri uri = getImageUri(path);
        InputStream in = null;
        try {
            in = mContentResolver.openInputStream(uri);
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            // Bounds decoding consumes the stream, so it is closed here and reopened for the pixel
            // decode.
            in.close();

            if (o.outHeight <= 0 || o.outWidth <= 0) {
                return null;
            }

            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                // The sample size is 2 raised to the rounded log base 1/2 of 1024 over the longest
                // side. Example: for 4000x3000 the ratio is 0.256, the log is about 1.97, which
                // rounds to 2, so scale is 4 and the result is 1000x750; a 2000-pixel side gives
                // about 0.97 and scale 2.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight,
                                                                                            o.outWidth)) / Math.log(0.5)));
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = mContentResolver.openInputStream(uri);
            Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            if (in != null) {
                in.close();
            }
            return b;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "file " + path + " not found");
        } catch (IOException e) {
            Log.e(TAG, "file " + path + " not found");
        } catch (Throwable e) {
            Log.e(TAG, "getBitmap error " + e);
        } finally {
            // Closes whichever stream is still open when a throw leaves the try block.
            IoUtils.closeQuietly(in);
        }
        return null;
    }

    private Uri getImageUri(String path) {
        return FileUriCompat.getUri(AppState.getAppContext(), new File(path));
    }

    /**
     * Called on a worker thread from onClick. It compresses at quality 88 into mSaveUri, then sets
     * RESULT_OK with an intent whose action is the URI string and whose extras carry the path and
     * the ImageOrientation degrees. An IOException cancels and returns before the recycle.
     * Otherwise the bitmap is recycled, so nothing may use it afterwards.
     */
    private void saveOutput(Bitmap croppedImage) {
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = mContentResolver.openOutputStream(mSaveUri);
                if (outputStream != null) {
                    croppedImage.compress(mOutputFormat, 88, outputStream);
                }
            } catch (IOException ex) {
                Log.e(TAG, "Cannot open file: " + mSaveUri, ex);
                setResult(RESULT_CANCELED);
                finish();
                return;
            } finally {
                IoUtils.closeQuietly(outputStream);
            }
            Bundle extras = new Bundle();
            Intent intent = new Intent(mSaveUri.toString());
            intent.putExtras(extras);
            intent.putExtra(IMAGE_PATH, mImagePath);
            intent.putExtra(ORIENTATION_IN_DEGREES, ImageOrientation.getDegrees(this));
            setResult(RESULT_OK, intent);
        } else {
            // With no save URI only this log happens: no result is set, yet the activity still
            // finishes below.
            Log.e(TAG, "not defined image url");
        }

        croppedImage.recycle();

        finish();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.clip_image_discard) {
            setResult(RESULT_CANCELED);
            finish();

        } else if (i == R.id.clip_image_save) {
            // Passing mHasAlpha lets the crop view keep transparency for sources that will be
            // saved as PNG.
            Bitmap croppedImage = mClipIv.getCroppedBitmap(mHasAlpha);
            if (croppedImage == null) {
                Log.d(TAG, "clipImage failed, clippedBitmap is null");
                setResult(CLIP_IMAGE_FAILED);
                finish();
            } else {
                Bundle extras = getIntent().getExtras();
                // With no extras at all, or with neither inline marker present, the crop is
                // written to the file off the main thread.
                if (extras == null || (extras.getParcelable(RETURN_DATA_AS_BITMAP) == null
                        && !extras.getBoolean(RETURN_DATA))) {
                    new Thread(() -> saveOutput(croppedImage)).start();
                } else {
                    Bundle myExtras = new Bundle();
                    myExtras.putParcelable(RETURN_DATA_AS_BITMAP, croppedImage);
                    setResult(RESULT_OK,
                            (new Intent()).setAction(ACTION_INLINE_DATA).putExtras(myExtras));
                    finish();
                }
                // Posted on both paths, right after the save thread starts or the inline result is
                // set.
                BusProvider.getLocalBus().post("sg.bigo.chickfight.action.ACTION_PRIVATE_AVATAR_CLOSE",
                        new Bundle());
                setResult(RESULT_OK);
            }
        }
    }
}
