/*
 * Turns the HTTP service's callbacks into the outcome of an upload task. A non-empty response body
 * is parsed as a FileUploadResult, stamped with the result code and set as the result. An empty
 * body or a failed parse sets a JsonParseException instead. A transport failure does not fail the
 * task: it resolves with a FileUploadResult carrying the error code and a localized reason, so
 * callers must inspect the result, not only catch errors. Progress reports are ignored.
 */
package sg.bigo.game.network;

import android.text.TextUtils;
import android.util.Log;

import bolts.TaskCompletionSource;

import com.google.gson.JsonParseException;

import java.io.FileNotFoundException;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.framework.service.http.impl.ResponseCallback;
import sg.bigo.game.network.upload.FileUploadResult;
import sg.bigo.game.utils.gson.GsonUtil;

class ImageUploadCallback implements ResponseCallback {

    final BaseImageUploader manager;
    final TaskCompletionSource task;

    ImageUploadCallback( BaseImageUploader manager, TaskCompletionSource task ){
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void onSuccess(int resCode, String response) {
        if (!TextUtils.isEmpty(response)) {
            FileUploadResult uploadResult = GsonUtil
                    .fromJson(response, FileUploadResult.class);
            if (uploadResult != null) {
                uploadResult.resCode = resCode;
                task.setResult( uploadResult );
            } else {
                task.setError( new JsonParseException( "Upload File to Server Succeed. But JSON parse failed." ) );
            }
        } else {
            task.setError( new JsonParseException( "Upload Server returns Null JSON String." ) );
        }
    }

    @Override
    public void onProgress(int progress, int total) {
    }

    @Override
    public void onFailure2(int errorCode, String result, Throwable t) {
        Log.e("ImageUploadManager", "onFailure() called with: errorCode = [" + errorCode + "], result = [" + result + "], t = [" + t + "]");
        FileUploadResult failedResult = new FileUploadResult();
        failedResult.resCode = errorCode;
        // A missing file gets its own message; any other failure gets the generic upload-failed
        // text, a colon and the server's result string.
        if (t instanceof FileNotFoundException) {
            failedResult.failReason = ResourceUtils.getString(R.string.file_not_found_tips);
        } else {
            failedResult.failReason = ResourceUtils.getString(R.string.file_upload_failed) + ":" + result;
        }
        task.setResult( failedResult );
    }

}
