/*
 * Completes the TaskCompletionSource returned by AvatarUploader.checkUpload from the upload
 * chain's outcome, and reports a login event for that outcome.
 */
package sg.bigo.game.network.upload;

import bolts.TaskCompletionSource;

import sg.bigo.game.stats.LoginEventReporter;
import sg.bigo.game.utils.lifecycle.TaskObserver;
import sg.bigo.log.LogFacade;

class UploadCallback extends TaskObserver<Boolean> {
    final ImageUploadRequest request;
    final AvatarUploader uploader;
    final TaskCompletionSource<Boolean> task;

    UploadCallback(AvatarUploader avatarUploader, TaskCompletionSource<Boolean> completionSource, ImageUploadRequest imageUploadRequest) {
        this.uploader = avatarUploader;
        this.task = completionSource;
        this.request = imageUploadRequest;
    }

    @Override
    public void onSuccess(Boolean result) {
        // The result is set before anything is reported. Only a true result is reported here,
        // because checkUpload already reported the failed-upload case.
        this.task.setResult(result);
        if (result.booleanValue()) {
            LoginEventReporter.reportLoginEvent("1", "");
        }
    }

    @Override
    public void onError(Throwable error) {
        LogFacade.info("ImageUploadManager", "Http onFailure errorCode=" + error);
        LoginEventReporter.reportLoginEvent("0", error.toString());
        this.request.markEnd();
        // TaskCompletionSource.setError takes an Exception, so the Throwable is wrapped. The end
        // time is stamped before the error is set.
        this.task.setError(new Exception(error));
    }
}
