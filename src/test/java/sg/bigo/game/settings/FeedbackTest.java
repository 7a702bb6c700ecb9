/*
 * Drives settings' feedback dialog from a first start and checks two outputs. A text of only
 * spaces must be refused with a toast while the dialog stays open. Written text must reach the
 * game server as a "feedback <uid> <text>" event and close the dialog. The log upload is a
 * separate HTTP post that arrives later. It is picked out by its multipart filename prefix and
 * must contain an .xlog entry.
 */
package sg.bigo.game.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.chickfight.R;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.HttpServerStandIn;
import sg.bigo.game.testing.Host;
import sg.bigo.game.utils.UserSession;

/**
 * Settings' feedback: empty feedback is refused with the tip; written feedback reaches the server
 * from this user and the app's logs are uploaded with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {

    @Test
    public void feedbackReachesTheServerWithTheLogsAndEmptyIsRefused() throws Exception {
        // The guide must be dismissed and the link must be up before settings is opened, or the
        // feedback send has no server to reach.
        Activity home = Host.firstStartToHome();
        Host.dismissGuide(home);
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        Host.tap(home.findViewById(R.id.iv_settings));
        Activity settings = Host.startNext(home);
        Host.tap(settings.findViewById(R.id.tv_settings_function_feedback));
        Dialog feedback = Host.topDialog();
        // Saves a PNG of the dialog over settings and prints its visible texts.
        Host.screen("test-settings-feedback", settings);

        ((EditText) feedback.findViewById(R.id.et_content)).setText("   ");
        // Three spaces count as empty: the tip is shown and nothing is sent.
        Host.tap(feedback.findViewById(R.id.tv_send));
        assertEquals("Please write your feedback first.", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("The dice stick on six");
        ((EditText) feedback.findViewById(R.id.et_email)).setText("player@example.com");
        Host.tap(feedback.findViewById(R.id.tv_send));
        // The server records the feedback under the uid of the user who sent it, followed by the
        // text as typed.
        String event = "feedback " + UserSession.getUid() + " The dice stick on six";
        assertTrue(Host.waitFor(() -> Host.server().events.contains(event), 10000));
        // The dialog closes only after the send, so this is checked after the server event.
        assertTrue(Host.waitFor(() -> !feedback.isShowing(), 5000));
        // only the written feedback was sent
        assertEquals(1, Host.server().events.stream().filter(e -> e.startsWith("feedback ")).count());

        // the zipped log folder, named for this version, user and the feedback's log type (2)
        String name = "filename=\"appLog_ver1.0.0_1_" + UserSession.getUid() + "_2_";
        // The upload is polled for apart from the feedback event, because it finishes on its own
        // schedule.
        assertTrue(Host.waitFor(() -> Host.http().received("/logs/upload_log.php").stream()
                .anyMatch(r -> r.bodyText().contains(name)), 15000));
        List<HttpServerStandIn.Request> logs = Host.http().received("/logs/upload_log.php");
        // Other uploads to the same path with other names are dropped, so the count covers only
        // this feedback's zip.
        logs.removeIf(r -> !r.bodyText().contains(name));
        assertEquals(1, logs.size());
        // (?s) lets . span the body's line breaks; a zip keeps its entry names as plain bytes, so
        // an xlog/….xlog path is visible in the body.
        assertTrue(logs.get(0).bodyText().matches("(?s).*xlog/[^/]*\\.xlog.*"));
    }
}
