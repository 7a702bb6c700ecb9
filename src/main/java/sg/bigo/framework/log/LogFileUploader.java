/*
 * Sends log files to a server as multipart POST requests through one lazily built OkHttp client,
 * and holds small helpers for report-type mapping, xlog file-name patterns and recursive deletion.
 * sendLogFile and sendLogFileQuietly differ only in the wrapper they put around the caller's
 * listener, each given every send argument. Both then go through sendLogFileWithCallback, which
 * enqueues the call and hands the outcome to UploadResponseCallback. sendXlogFiles does no sending
 * itself; it queues a CrashLogUploadTask on the background executor.
 */
package sg.bigo.framework.log;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import sg.bigo.crashreporter.base.BackgroundExecutor;
import sg.bigo.crashreporter.config.CrashConfig;
import sg.bigo.log.LevelLogFacade;

public class LogFileUploader {
    private static final MediaType TEXT_PLAIN = MediaType.parse(
            "text/plain; charset=utf-8");
    /**
     * Shared by every send; created on first use and reused afterwards.
     */
    private static OkHttpClient client;

    public static void sendLogFile(String url, String cacheDir, String fileDir, String fileName, int reportType, UploadResultListener listener) {
        sendLogFileWithCallback(url, cacheDir, fileDir, fileName, new RetryResultListener(listener, reportType, url, cacheDir, fileDir, fileName));
    }

    public static void sendLogFileWithCallback(String url, String cacheDir, String fileDir, String fileName, UploadResultListener listener) {
        // A client from CrashConfig takes precedence; the fallback with 20-second connect, read
        // and write timeouts is built only when CrashConfig supplies none.
        if (client == null) {
            client = CrashConfig.getInstance().getHttpClient();
            if (client == null) {
                client = createHttpClient();
            }
        }
        String userAgent = CrashConfig.getUserAgent();
        File file = new File(fileDir + File.separator + fileName);
        LevelLogFacade.info("crash_log_uploader", "sendLogFile:" + file.getName() + ",url:" + url);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The part goes under form field name file as plain UTF-8 text; OkHttp reads the file when
        // the body is written, not here.
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(TEXT_PLAIN, file));
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder().url(url).header("User-Agent", userAgent).post(requestBody).build();
        // enqueue returns at once; the outcome reaches the listener later, on an OkHttp thread,
        // through UploadResponseCallback, which also gets cacheDir and fileName.
        client.newCall(request).enqueue(new UploadResponseCallback(file, cacheDir, fileName, listener));
    }

    private static OkHttpClient createHttpClient() {
        OkHttpClient.Builder httpclient = new OkHttpClient.Builder();
        httpclient.connectTimeout(20000, TimeUnit.MILLISECONDS);
        httpclient.readTimeout(20000, TimeUnit.MILLISECONDS);
        httpclient.writeTimeout(20000, TimeUnit.MILLISECONDS);
        return httpclient.build();
    }

    public static void sendXlogFiles(Context context, int uid, String process, byte[] cookie, int appId, String version, UploadResultListener listener, String xlog, FileFilter regex, int sendType) {
        // The argument order changes here: the task takes listener and xlog before uid, and
        // sendType before version.
        BackgroundExecutor.execute(new CrashLogUploadTask(context, listener, xlog, uid, sendType, version, process, regex, cookie, appId));
    }

    static void sendLogFileQuietly(String url, String cacheDir, String fileDir, String fileName, int reportType, int fileType, UploadListener listener) {
        sendLogFileWithCallback(url, cacheDir, fileDir, fileName, new RetryCallback(listener, fileType, reportType, url, cacheDir, fileDir, fileName));
    }

    /**
     * Report type 3 maps to upload type 2 and 2 maps to 1; any other value, 1 included, gives -1.
     */
    static int toUploadType(int reportType) {
        if (reportType == 3) {
            return 2;
        }
        if (reportType == 2) {
            return 1;
        }
        return -1;
    }

    // Builds a regex matching xlog files by the last digit of today's date (type 2 also takes the day before).
    static String buildFileNamePattern(int reportType) {
        if (reportType == 3) {
            return "";
        }
        String date = formatDate("yyyyMMdd");
        String dayNo = date.substring(date.length() - 1);
        // Only an ASCII digit may reach Integer.decode; anything else returns an empty pattern.
        if (!(Pattern.compile("[0-9]").matcher(dayNo).matches())) {
            return "";
        }
        // For a date ending in 7, type 1 gives .*\d[7]\.xlog$ and type 2 gives .*\d[7,6]\.xlog$; a
        // date ending in 0 wraps through 10, so type 2 gives .*\d[0,9]\.xlog$.
        int lastDay = Integer.decode(dayNo);
        if (reportType == 1) {
            return ".*\\d[" + lastDay + "]\\.xlog$";
        } else if (reportType == 2) {
            int nextDay;
            if (lastDay == 0) {
                nextDay = 10;
            } else {
                nextDay = lastDay;
            }
            nextDay = nextDay - 1;
            return ".*\\d[" + lastDay + "," + nextDay + "]\\.xlog$";
        }
        return "";
    }

    private static String formatDate(String format) {
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        // Uses the default locale and time zone, so the digit comes from the device's local date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String formatDate = simpleDateFormat.format(date);
        return formatDate;
    }

    /**
     * Deletes the file, or the directory with everything in it. The non-short-circuit &
     * still attempts every child after a failure. A missing or null file is logged and yields
     * true.
     */
    static boolean deleteRecursively(File file) {
        boolean result = true;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        result = result & deleteRecursively(f);
                    }
                }
            }
            result = result & file.delete();
        } else {
            LevelLogFacade.info("crash_log_uploader", "deleteLogFile failure reason: file not exists");
        }
        return result;
    }

    public interface UploadResultListener {
        void onSuccess(int httpCode, String body);

        void onFailure(int httpCode, String body, Throwable error);
    }

    /**
     * Same outcome callbacks as UploadResultListener, but each also receives the report type of
     * the send.
     */
    public interface UploadListener {
        void onUploadSuccess(int reportType, int httpCode, String body);

        void onUploadFailure(int reportType, int httpCode, String body, Throwable error);
    }
}
