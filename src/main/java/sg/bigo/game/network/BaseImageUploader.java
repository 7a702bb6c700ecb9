/*
 * Base for image uploaders. Subclasses implement checkUpload, and uploadImageFile posts one file
 * as a multipart form through the shared HTTP service. The file goes in a part named file, under
 * its own name and the given media type. Each extra form entry becomes one more text part, and
 * extraParams is passed to postWithHandler with the body. The returned task completes only when
 * ImageUploadCallback sets a result or an error on it.
 */
package sg.bigo.game.network;

import android.support.annotation.Nullable;
import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.service.http.HttpService;
import sg.bigo.game.network.upload.FileUploadResult;
import sg.bigo.game.network.upload.ImageUploadRequest;

public abstract class BaseImageUploader {

    protected String baseUrl;

    public static MediaType jpegType = MediaType.parse("image/jpeg");
    public static MediaType webpType = MediaType.parse("image/webp");
    public static MediaType textType = MediaType.parse("text/plain; charset=utf-8");

    public BaseImageUploader( String baseUrl ) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return "http://bfs.upload.example";
    }

    public abstract Task<Boolean> checkUpload( ImageUploadRequest request );

    protected Task<FileUploadResult> uploadImageFile(String uploadUrl, File file,
                            MediaType mediaType,
                            int type, boolean isCommonImage, @Nullable Map<String, String> extraParams,
                            @Nullable Map<String, String> extraFormData) {
        Log.d("ImageUploadManager", "httpUploadImageFileImpl() called with: url = [" + uploadUrl + "], imgFile = [" + file + "], mediaType = [" + mediaType + "], retryTimes = [" + type + "], isHeadIcon = [" + isCommonImage + "], extraHeader = [" + extraParams + "], extraFormData = [" + extraFormData + "]");
        // The completion source goes to the callback, which resolves it exactly once with a parsed
        // result, a failure result or a parse error.
        TaskCompletionSource task = new TaskCompletionSource();
        ImageUploadCallback callback = new ImageUploadCallback( this, task );

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file));
        // A null extraFormData adds no parts; entries are added in the map's iteration order.
        if (extraFormData != null) {
            for (Map.Entry<String, String> stringStringEntry : extraFormData.entrySet()) {
                multipartBuilder.addFormDataPart(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        MultipartBody body = multipartBuilder.build();
        ServiceRegistry.get( HttpService.class ).postWithHandler( uploadUrl, body, extraParams, callback );
        return task.getTask();
    }

}
