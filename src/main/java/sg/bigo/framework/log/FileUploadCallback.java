/*
 * Handles OkHttp's answer to one log file upload and reports it to an optional ResultListener.
 * Only code 200 deletes the file, so any other code, other 2xx codes included, leaves it on disk.
 */
package sg.bigo.framework.log;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import sg.bigo.log.LevelLogFacade;

/**
 * Answers one file upload: HTTP 200 deletes the sent file and reports success with the reply's
 * text; anything else is a failure, and the file stays for a later try.
 */
final class FileUploadCallback implements Callback {
    final File logFile;
    final String rootDir;
    final String fileName;
    final LogUploader.ResultListener callback;

    FileUploadCallback(File logFile, String rootDir, String fileName, LogUploader.ResultListener callback) {
        this.logFile = logFile;
        this.rootDir = rootDir;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LevelLogFacade.warn("log_uploader", "upload " + fileName + " failed: " + e);
        if (callback != null) {
            // Network failures carry -1 as the code, since no HTTP status arrived.
            callback.onFailure(-1, e.getMessage(), e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        String body;
        try {
            // A missing body reads as an empty string. A body that fails to read turns the call
            // into a failure, and the finally closes the response on both paths.
            body = response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            onFailure(call, e);
            return;
        } finally {
            response.close();
        }
        LevelLogFacade.info("log_uploader", "upload " + fileName + " from " + rootDir + " done, code:" + code);
        if (code == 200) {
            logFile.delete();
            if (callback != null) {
                callback.onSuccess(code, body);
            }
        } else if (callback != null) {
            // A non-200 reply passes its body text as the message and no Throwable.
            callback.onFailure(code, body, null);
        }
    }
}
