/*
 * Uploads an avatar image, then records the new avatar URL on the server and in the local user
 * cache. checkUpload drives the chain: uploadFile fetches an upload token, then posts the file to
 * the base URL's /file/new endpoint. A successful result's URL goes to updateAvatar, which updates
 * the server-side user info. When that succeeds, updateAvatar refreshes the cached profile through
 * updateUserInfo, which posts a local-bus event. UploadCallback sets the final outcome on the
 * completion source that checkUpload returns.
 */
package sg.bigo.game.network.upload;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.framework.service.http.impl.RequestIds;
import sg.bigo.game.network.BaseImageUploader;
import sg.bigo.game.network.FetchRequestHelper;
import sg.bigo.game.stats.LoginEventReporter;
import sg.bigo.game.usersystem.info.UserInfoLet;
import sg.bigo.game.usersystem.info.UserInfoRepository;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.UserSession;

public class AvatarUploader extends BaseImageUploader {
    /**
     * Goes into the upload URL's query, giving "/file/new?bucket=ludores".
     */
    protected String getBucketName() {
        return "ludores";
    }

    public AvatarUploader() {
        super("http");
    }

    @Override
    public Task<Boolean> checkUpload(final ImageUploadRequest imageUploadRequest) {
        Log.d("ImageUploadManager", "handleUpload() called with: request = [" + imageUploadRequest + "]");
        imageUploadRequest.markStart();
        TaskCompletionSource<Boolean> completionSource = new TaskCompletionSource<>();
        // Only upload type 1 starts any work here.
        switch (imageUploadRequest.getUploadImageType()) {
            case 1:
                // onSuccessTask runs this lambda only when uploadFile's task succeeded. A fault or
                // cancel skips it and goes straight to UploadCallback. A token failure is not a
                // fault, because uploadFile turns it into a result with code 401.
                uploadFile(imageUploadRequest).onSuccessTask(task -> {
                    Task<Boolean> next;
                    FileUploadResult result = task.getResult();
                    if (result.isSuccess()) {
                        Log.d("ImageUploadManager", "upload avatar result is " + result);
                        next = AvatarUploader.this.updateAvatar(result.url);
                    } else {
                        if (!TextUtils.isEmpty(result.failReason)) {
                            ToastUtils.showToastWithDuration(result.failReason, 1);
                        }
                        // The failed-upload event is reported here, so UploadCallback.onSuccess
                        // only needs to report true results.
                        LoginEventReporter.reportLoginEvent("0", result.failReason);
                        next = Task.forResult(Boolean.valueOf(false));
                    }
                    return next;
                }).continueWith(new UploadCallback(this, completionSource, imageUploadRequest));
                break;
            default:
                break;
        }
        return completionSource.getTask();
    }

    /**
     * Resolves to the server's answer for the avatar change. The cache refresh it starts on
     * success is not awaited, so the returned task can complete before the cache and the bus event
     * are updated.
     */
    Task<Boolean> updateAvatar(final String avatarUrl) {
        Map params = new ArrayMap<>();
        params.put("avatar", avatarUrl);
        return UserInfoLet.updateUserInfo(params).continueWithTask(task -> {
            if (task.getResult() == Boolean.TRUE) {
                AvatarUploader.this.updateUserInfo(null, avatarUrl);
            }
            return task;
        });
    }

    /**
     * Loads the current user's cached info, overwrites name and avatar only where the given value
     * is non-empty, and saves the info back. A null info, or a save that does not return TRUE,
     * posts no update event. updateAvatar passes a null name, so the cached name stays as it was.
     */
    private void updateUserInfo(@Nullable final String name, @Nullable final String avatar) {
        UserInfoRepository.getInstance().getUserInfo(UserSession.getMyUid()).continueWithTask(task -> {
            Task<Boolean> next;
            UserExtraInfo info = task.getResult();
            if (info != null) {
                if (!TextUtils.isEmpty(name)) {
                    info.name = name;
                }
                if (!TextUtils.isEmpty(avatar)) {
                    info.avatar = avatar;
                }
                next = UserInfoRepository.getInstance().saveToCache2(info, -1L);
            } else {
                next = Task.forResult(Boolean.valueOf(false));
            }
            return next;
        }).continueWith(task -> {
            if (task.getResult() == Boolean.TRUE) {
                BusProvider.getLocalBus().post("sg.bigo.chickfight.action.MY_USER_INFO_UPDATE", null);
            }
            return null;
        });
    }

    /**
     * If the token fetch faults or is canceled, the task still succeeds but holds a
     * FileUploadResult with code 401 and the network-error text. isSuccess is then false, so
     * checkUpload takes its failure branch.
     */
    protected Task<FileUploadResult> uploadFile(final ImageUploadRequest imageUploadRequest) {
        return FetchRequestHelper.fetchByType(1).continueWithTask(task -> {
            Task<FileUploadResult> next;
            if (task.isFaulted() || task.isCancelled()) {
                Log.i("ImageUploadManager", "Request Token Failed.");
                FileUploadResult fileUploadResult = new FileUploadResult();
                fileUploadResult.resCode = 401;
                fileUploadResult.failReason = ResourceUtils.getString(R.string.network_error);
                ToastUtils.showToast(ResourceUtils.getString(R.string.network_error));
                next = Task.forResult(fileUploadResult);
            } else {
                String token = task.getResult().uploadToken;
                Log.i("ImageUploadManager", "Request Token Succeed.");
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                Map<String, String> extraInfo = new HashMap<>();
                // The token is sent as the Authorization header, and the extra info carries a
                // request id built from the request's retry count.
                extraInfo.put("SelfDefinedInfo", RequestIds.generate(imageUploadRequest.getRetryTimes()));
                // The target is getBaseUrl() plus "/file/new?bucket=" plus the bucket name. The
                // retry count and head-icon flag are passed through to uploadImageFile along with
                // jpegType.
                next = AvatarUploader.this.uploadImageFile(Uri.parse(new StringBuilder().append(AvatarUploader.this.getBaseUrl()).append(String.format("/file/new?bucket=%s", new Object[]{AvatarUploader.this.getBucketName()})).toString()).toString(), imageUploadRequest.getFile(), jpegType, imageUploadRequest.getRetryTimes(), imageUploadRequest.isHeadIcon(), extraInfo, headers);
            }
            return next;
        });
    }
}
