/*
 * Runs the first start to home, waits for the link, and checks that nothing went up under /logs/
 * before the server asks. It then pushes a log-upload command to the guest's uid and checks the
 * one upload's query and its zipped text. The uid is read once, after linking, because it is both
 * the push target and part of the expected log line.
 */
package sg.bigo.framework.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Base64;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.bigo.framework.crash.CrashReportUploadTest;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.HttpServerStandIn;
import sg.bigo.game.testing.Host;
import sg.bigo.sdk.network.linkd.LinkdCommand;

/**
 * The server asks the linked client for its log: the client uploads its log file, with the
 * lines the app logged as it started (the guest's registration), under its cookie.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Test
    public void logFileIsUploadedWhenTheServerAsksForIt() throws Exception {
        Host.firstStartToHome();
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        int uid = YYServiceHelper.SafeServiceAccessor.getCodeSafe();
        StringBuilder early = new StringBuilder();
        for (HttpServerStandIn.Request r : Host.http().received("/logs/")) {
            early.append(CrashReportUploadTest.unzip(r.body));
        }
        // Each early request's zip text is joined into one string, so this passes only if no
        // request reached /logs/ during the start or if every one carried empty files.
        assertEquals("", early.toString());

        assertTrue(Host.server().push(uid, new LinkdCommand(LinkdCommand.URI_LOG_UPLOAD)));
        assertTrue(Host.waitFor(() -> !Host.http().received("/logs/upload_log.php").isEmpty(), 20000));
        List<HttpServerStandIn.Request> uploads = Host.http().received("/logs/upload_log.php");
        // The wait above stops at the first upload, so a second request arriving by this point
        // fails the test.
        assertEquals(1, uploads.size());
        // The cookie is the service data Base64-encoded with no line breaks and then URI-encoded,
        // and it must be the first query parameter, followed by '&'.
        assertTrue(uploads.get(0).query.startsWith("cookie="
                + Uri.encode(Base64.encodeToString(YYServiceHelper.getServiceData(), Base64.NO_WRAP)) + "&"));
        String log = CrashReportUploadTest.unzip(uploads.get(0).body);
        assertTrue(log, log.contains("[UserInfoRegistry] register guest info: UserExtraInfo{uid=" + uid + ","));
    }
}
