package sg.bigo.framework.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import sg.bigo.common.AppState;
import sg.bigo.core.service.ServiceManager;
import sg.bigo.framework.crash.CrashReportUploadTest;
import sg.bigo.framework.service.http.HttpService;
import sg.bigo.framework.service.http.impl.HttpServiceImpl;
import sg.bigo.game.collect.log.LogUploadHandler;
import sg.bigo.game.standin.HttpServerStandIn;
import sg.bigo.log.LogFacade;

/**
 * The log set-up happens once per process, so this test has a sandbox of its own (the
 * instrumented package makes it one) in which the log writes into this test's files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sg.bigo.framework.log")
public class LogUploadTest {

    @Test
    public void logFileIsUploadedWhenTheServerAsksForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppState.init(app);
        HttpServerStandIn server = HttpServerStandIn.start();
        try {
            LogFacade.info("LogUploadTest", "line the server asked for");
            ServiceManager.init(app);
            ServiceManager.register(HttpService.class, new HttpServiceImpl());
            LogUploader.setProvider(LogUploadHandler.getInstance());

            // what XlogSender does on ACTION_LOG_UPLOAD_TRIGGER
            LogUploader.sendLog(app, 4, "42", new byte[]{1}, 60, "1.0.0", null, null, null, 3);

            List<HttpServerStandIn.Request> uploads = server.await("/logs/upload_log.php", 1, 20000);
            assertEquals(1, uploads.size());
            assertTrue(uploads.get(0).query.contains("appId=60"));
            String log = CrashReportUploadTest.unzip(uploads.get(0).body);
            assertTrue(log, log.contains("[LogUploadTest] line the server asked for"));
        } finally {
            server.stop();
        }
    }
}
