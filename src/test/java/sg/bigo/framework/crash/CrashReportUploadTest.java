package sg.bigo.framework.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.game.standin.HttpServerStandIn;
import sg.bigo.game.testing.Host;

/**
 * A thread of the app dies of an uncaught exception: the crash handler the Application installs
 * writes a report into the cache dir, and the start uploads it once it links. The JVM's process
 * outlives the crash here, so the crash comes before the launch, where a device's next start
 * would find the report.
 */
@RunWith(RobolectricTestRunner.class)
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
    public void uncaughtExceptionIsReportedAndUploadedAtTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in the game loop");
        }, "game-loop");
        crashing.start();
        crashing.join();
        assertEquals(1, app.getCacheDir().listFiles((dir, name) -> name.startsWith("java_log_")).length);

        Host.firstStartToHome();
        List<HttpServerStandIn.Request> uploads = Host.http().await("/logs/upload_log.php", 1, 20000);
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).host.matches("crash\\.(upload\\.)?example:8000"));
        assertTrue(uploads.get(0).query.contains("appId=60"));
        String report = unzip(uploads.get(0).body);
        assertTrue(report, report.contains("crash_message=boom in the game loop"));
        assertTrue(report.contains("crash_thread_name=game-loop"));
    }
}
