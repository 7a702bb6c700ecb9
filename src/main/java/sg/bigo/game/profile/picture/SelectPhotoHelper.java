/*
 * Static steps for getting a new avatar image. pickPhoto opens the gallery with request 1004, and
 * takePhoto opens the camera with request 1003 and writes to the temp file. The activity must
 * forward its results to onActivityResult, which copies a gallery pick into the same temp file,
 * sends either source to the image clipper with request 1005, and uploads the clipped file.
 * UserInfoUpdateCallback handles the upload result. Every step shares the one path from
 * getTempPhotoFile.
 */
package sg.bigo.game.profile.picture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.example.fitandroid.FileProviderCompat;

import java.io.File;
import java.io.InputStream;

import sg.bigo.common.AppState;
import sg.bigo.common.FileUtils;
import sg.bigo.common.IoUtils;
import sg.bigo.common.ResourceUtils;
import sg.bigo.game.navigation.AppNavigator;
import sg.bigo.game.network.upload.ImageUploadManager;
import sg.bigo.game.network.upload.ImageUploadRequest;
import sg.bigo.game.utils.screen.DeviceUtils;
import sg.bigo.log.LevelLogFacade;

public class SelectPhotoHelper {
    public static void pickPhoto(Activity activity) {
        // ACTION_PICK on external image content lets a gallery app return a content Uri in the
        // result intent. If no app can be started, the failure is only logged.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, 1004);
        } catch (Exception e) {
            LevelLogFacade.debug("SelectPhotoHelper", "Failed to crop picture, please try again.");
        }
    }

    public static void takePhoto(Activity activity) {
        // Without a camera nothing is launched, so no result will arrive.
        if (!DeviceUtils.hasCamera()) {
            LevelLogFacade.debug("SelectPhotoHelper", "Unable to open camera");
            return;
        }

        try {
            Intent takePictureFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The default output Uri is replaced by a FileProvider Uri for the temp file when
            // external storage is mounted, which matches where getTempPhotoFile points in that
            // state.
            Uri uri = InternalStorageContentProvider.CONTENT_URI;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                uri = FileProviderCompat.getUriForFile(AppState.getAppContext(), getTempPhotoFile());
            }

            takePictureFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            takePictureFromCamera.putExtra("return-data", true);
            activity.startActivityForResult(takePictureFromCamera, 1003);
        } catch (ActivityNotFoundException e) {
            // Only a missing camera app is caught; other exceptions, for example from
            // FileProviderCompat, propagate to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Returns one fixed name for the camera output, the gallery copy and the clipper input, so
     * each new shot or pick overwrites the last. The directory depends on whether external storage
     * is mounted at the moment of the call.
     */
    public static File getTempPhotoFile() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        }
        return new File(AppState.getAppContext().getFilesDir(), ".temp_photo");
    }

    /**
     * Acts only on RESULT_OK. Cancelled results, unknown request codes and a missing current
     * activity end silently.
     */
    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LevelLogFacade.verbose("SelectPhotoHelper", "(handleActivityResult): " + requestCode + " , " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            // The clipper is launched from AppState's current activity, not from the one that
            // received the result.
            Activity context = AppState.getActivity();
            if (context == null) {
                return;
            }

            switch (requestCode) {
                // The camera result intent is not read; the photo is taken from the temp file.
                case 1003:
                    AppNavigator.openImageClipper(context, getTempPhotoFile().getPath(), 1005);
                    break;
                case 1004:
                    // A null intent from the gallery skips both the copy and the clipper.
                    if (data != null) {
                        InputStream inputStream = null;
                        try {
                            // The picked content is copied into the temp file so that the clipper
                            // gets a file path. On any failure the flow stops after logging, and
                            // the finally block closes the stream in both cases.
                            inputStream = ResourceUtils.getContentResolver().openInputStream(data.getData());
                            FileUtils.writeStreamToFile(inputStream, getTempPhotoFile());
                        } catch (Exception e) {
                            LevelLogFacade.error("SelectPhotoHelper", "failed to copy image");
                            return;
                        } finally {
                            IoUtils.closeQuietly(inputStream);
                        }
                        AppNavigator.openImageClipper(context, getTempPhotoFile().getPath(), 1005);
                    }
                    break;
                case 1005:
                    // The clipper must return an intent whose image_path extra names the cropped
                    // file. A missing intent or an empty path ends the flow without an upload.
                    if (data == null) {
                        LevelLogFacade.debug("SelectPhotoHelper", "Failed to crop picture, please try again.");
                        return;
                    }
                    String path = data.getStringExtra("image_path");
                    if (TextUtils.isEmpty(path)) {
                        LevelLogFacade.debug("SelectPhotoHelper", "path=null");
                        return;
                    }

                    // Builds an upload of type 1 for the clipped file; its result goes to
                    // UserInfoUpdateCallback.
                    ImageUploadRequest request = new ImageUploadRequest.Builder()
                            .withUploadImageType(1)
                            .withFile(new File(path))
                            .build();

                    ImageUploadManager.getInstance()
                            .upload(request)
                            .continueWith(new UserInfoUpdateCallback());
                    break;
                default:
                    break;
            }
        }
    }
}
