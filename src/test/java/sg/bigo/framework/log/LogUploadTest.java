package sg.bigo.framework.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.tencent.mars.xlog.Xlog;

import java.util.List;

import sg.bigo.common.AppState;
import sg.bigo.framework.crash.CrashReportUploadTest;
import sg.bigo.game.collect.log.LogUploadHandler;
import sg.bigo.framework.service.ServiceInitializer;
import sg.bigo.game.standin.HttpServerStandIn;
import sg.bigo.log.LogFacade;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadTest {

    @Test
    public void logFileIsUploadedWhenTheServerAsksForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppState.init(app);
        HttpServerStandIn server = HttpServerStandIn.start();
        try {
            LogFacade.info("LogUploadTest", "log set up");
            // the log is set up once per process, while each test has files of its own: the
            // appender writes where the process start of this test's app would open it
            Xlog.appenderOpen(0, 0, app.getFilesDir() + "/xlog", app.getExternalFilesDir(null) + "/xlog", "chickfight");
            LogFacade.info("LogUploadTest", "line the server asked for");
            ServiceInitializer.init(app);
            LogUploader.setProvider(LogUploadHandler.getInstance());

            // no YYService in this test: the log is asked for with its uid and cookie
            shadowOf(app).declareComponentUnbindable(new ComponentName(app, "sg.bigo.game.service.YYService"));
            // the service's broadcast when the server asks for the log
            app.sendBroadcast(new Intent("sg.bigo.sdk.network.action.ACTION_LOG_UPLOAD_TRIGGER")
                    .setPackage(app.getPackageName()).putExtra("uid", 42).putExtra("cookie", new byte[]{1}));
            shadowOf(Looper.getMainLooper()).idle();

            List<HttpServerStandIn.Request> uploads = server.await("/logs/upload_log.php", 1, 20000);
            assertEquals(1, uploads.size());
            assertTrue(uploads.get(0).query.startsWith("cookie=AQ"));
            String log = CrashReportUploadTest.unzip(uploads.get(0).body);
            assertTrue(log, log.contains("[LogUploadTest] line the server asked for"));
        } finally {
            server.stop();
        }
    }
}
