package sg.bigo.framework.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.zip.ZipInputStream;

import sg.bigo.common.AppState;
import sg.bigo.framework.log.LogSender;
import sg.bigo.framework.log.LogUploader;
import sg.bigo.game.collect.crash.CrashReportInstaller;
import sg.bigo.game.collect.log.LogUploadHandler;
import sg.bigo.framework.service.ServiceInitializer;
import sg.bigo.game.standin.HttpServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashReportUploadTest {

    /** The text of every file in the zip a multipart upload carries. */
    public static String unzip(byte[] body) throws Exception {
        int start = new String(body, "ISO-8859-1").indexOf("PK\u0003\u0004");
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body, start, body.length - start));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (zip.getNextEntry() != null) {
            for (int n; (n = zip.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    @Test
    public void uncaughtExceptionIsReportedAndUploadedAtNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppState.init(app);
        HttpServerStandIn server = HttpServerStandIn.start();
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        try {
            shadowOf(app).declareComponentUnbindable(new ComponentName(app, "sg.bigo.game.service.YYService"));
            ServiceInitializer.init(app);
            CrashReportInstaller.init(app, () -> "crash-app");
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom in the game loop");
            }, "game-loop");
            crashing.start();
            crashing.join();
            File[] reports = app.getCacheDir().listFiles((dir, name) -> name.startsWith("java_log_"));
            assertEquals(1, reports.length);

            // the next start, as the app sets up the log sender
            LogUploader.setProvider(LogUploadHandler.getInstance());
            LogSender.getInstance().setConfig(sg.bigo.game.collect.log.LogSender.getInstance());
            LogSender.getInstance().setConfigInfo();
            LogSender.getInstance().scheduleUpload();

            List<HttpServerStandIn.Request> uploads = server.await("/logs/upload_log.php", 1, 20000);
            assertEquals(1, uploads.size());
            assertTrue(uploads.get(0).host.matches("crash\\.(upload\\.)?example:8000"));
            assertTrue(uploads.get(0).query.contains("appId="));
            String report = unzip(uploads.get(0).body);
            assertTrue(report, report.contains("crash_message=boom in the game loop"));
            assertTrue(report.contains("crash_thread_name=game-loop"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
            server.stop();
        }
    }
}
