/*
 * Static entry points for log uploads. The sendLog overloads fill in defaults and post an
 * XlogUploadTask to the background executor. uploadLogFile posts one file as a multipart form over
 * OkHttp, using an UploadClientProvider that setProvider must install first. The retry variants
 * wrap the listener in ListenerRetryCallback or ResultRetryCallback before that same upload, and
 * FileUploadCallback handles the response. Helpers build an xlog name regex from the date's last
 * digit, map log types to retry codes, and delete trees.
 */
package sg.bigo.framework.log;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LevelLogFacade;

public class LogUploader {
    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain; charset=utf-8");
    /**
     * Shared by every upload; while it is null, each upload fails at once with code -1.
     */
    static UploadClientProvider provider;

    public interface ResultListener {
        void onSuccess(int code, String msg);

        void onFailure(int code, String msg, Throwable error);
    }

    public interface UploadListener {
        void onUploadSuccess(int uploadType, int code, String msg);

        void onUploadFailure(int uploadType, int code, String msg, Throwable error);
    }

    public static void setProvider(UploadClientProvider uploadProvider) {
        provider = uploadProvider;
    }

    public static void sendLog(Context context, int logType, String mobileLabel, byte[] cookie, int appId, String ver) {
        // Each shorter overload passes null for the missing arguments and finally logTypeTo 3.
        sendLog(context, logType, mobileLabel, cookie, appId, ver, null, null);
    }

    public static void sendLog(Context context, int logType, String mobileLabel, byte[] cookie, int appId, String ver, ResultListener callback, String logMsg) {
        sendLog(context, logType, mobileLabel, cookie, appId, ver, callback, logMsg, null);
    }

    public static void sendLog(Context context, int logType, String mobileLabel, byte[] cookie, int appId, String ver, ResultListener callback, String logMsg, FileFilter fileFilter) {
        sendLog(context, logType, mobileLabel, cookie, appId, ver, callback, logMsg, fileFilter, 3);
    }

    public static void sendLog(Context context, int logType, String mobileLabel, byte[] cookie, int appId, String ver, ResultListener callback, String logMsg, FileFilter fileFilter, int logTypeTo) {
        // Returns at once; the work runs on the background executor.
        TaskExecutor.getInstance().execute(TaskType.BACKGROUND, new XlogUploadTask(context, callback, logType, logMsg, logTypeTo, ver, mobileLabel, fileFilter, cookie, appId));
    }

    // Matches xlog files by the last digit of today's date (type 2 also takes the previous day's digit)
    static String getFileFilterRegex(int logtype) {
        String regex = "";
        if (logtype == 3) {
            return regex;
        }
        String formatDate = formatDate("yyyyMMdd");
        String today = formatDate.substring(formatDate.length() - 1);
        // If the last character is not an ASCII digit, the empty regex is returned.
        if (!Pattern.compile("[0-9]").matcher(today).matches()) {
            return regex;
        }
        int today_last = Integer.decode(today).intValue();
        if (logtype == 1) {
            // Example: a date ending in 7 gives .*\d[7]\.xlog$, which matches x_27.xlog.
            return ".*\\d[" + today_last + "]\\.xlog$";
        }
        if (logtype == 2) {
            // The previous digit wraps 0 to 9: a date ending in 4 gives [4,3], and one ending in 0
            // gives [0,9].
            return ".*\\d[" + today_last + "," + ((today_last == 0 ? 10 : today_last) - 1) + "]\\.xlog$";
        }
        return regex;
    }

    static void uploadLogFileQuietly(String url, String rootDir, String logDir, String fileName, int logTypeTo, int logType, UploadListener callback) {
        // Sends once here; the wrapping callback holds logType, logTypeTo and the paths needed to
        // send again.
        uploadLogFile(url, rootDir, logDir, fileName, new ListenerRetryCallback(callback, logType, logTypeTo, url, rootDir, logDir, fileName));
    }

    public static void uploadLogFileWithRetry(String url, String rootDir, String logDir, String fileName, int logTypeTo, ResultListener callback) {
        uploadLogFile(url, rootDir, logDir, fileName, new ResultRetryCallback(callback, logTypeTo, url, rootDir, logDir, fileName));
    }

    /**
     * With no provider or no client it fails at once with code -1 and an empty message; otherwise
     * it enqueues an async POST and returns, and FileUploadCallback gets the result on OkHttp's
     * dispatcher thread.
     */
    public static void uploadLogFile(String url, String rootDir, String logDir, String fileName, ResultListener callback) {
        if (provider == null) {
            if (callback != null) {
                callback.onFailure(-1, "", null);
            }
            return;
        }
        OkHttpClient httpClient = provider.getHttpClient();
        String userAgent = provider.getUserAgent();
        if (httpClient == null) {
            if (callback != null) {
                callback.onFailure(-1, "", null);
            }
            return;
        }
        File logFile = new File(logDir + File.separator + fileName);
        LevelLogFacade.info("log_uploader", "sendLogFile:" + logFile.getName());
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The whole file goes in one form field named file, typed text/plain whatever its content.
        builder.addFormDataPart("file", logFile.getName(), RequestBody.create(TEXT_PLAIN, logFile));
        httpClient.newCall(new Request.Builder().url(url).header("User-Agent", userAgent).post(builder.build()).build()).enqueue(new FileUploadCallback(logFile, rootDir, fileName, callback));
    }

    /**
     * Maps 3 to 2 and 2 to 1; every other type gives -1.
     */
    static int getRetryCode(int logType) {
        if (logType == 3) {
            return 2;
        }
        if (logType == 2) {
            return 1;
        }
        return -1;
    }

    /**
     * Depth-first: children are deleted before their directory; the result is true only if every
     * delete succeeded, and true for a null or missing file.
     */
    static boolean deleteRecursively(File file) {
        if (file != null && file.exists()) {
            boolean ret = true;
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        ret &= deleteRecursively(f);
                    }
                }
            }
            ret &= file.delete();
            return ret;
        } else {
            LevelLogFacade.info("log_uploader", "deleteLogFile failure reason: file not exists");
            return true;
        }
    }

    /**
     * A new formatter on each call, using the default locale and time zone.
     */
    private static String formatDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis()));
    }
}
