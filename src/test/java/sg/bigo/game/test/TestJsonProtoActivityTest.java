package sg.bigo.game.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppState;
import sg.bigo.common.ProcessUtils;
import sg.bigo.entframework.R;
import sg.bigo.game.proto.RemoteCallHelper;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.GameScriptProtocol;
import sg.bigo.game.standin.GameServerStandIn;
import sg.bigo.game.standin.PlayHandlers;
import sg.bigo.game.testing.Host;

/**
 * The JSON protocol tester, opened by its intent, sends the request typed into it to the game
 * server stand-in and shows the server's reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestJsonProtoActivityTest {

    /**
     * Running the whole flow in one test keeps to the one Application per JVM rule described in
     * Host.
     */
    @Test
    public void sendsTheGivenRequestAndShowsTheResponse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppState.init(app);
        GameServerStandIn server = Host.start();
        // The play handlers answer the script operation this screen sends.
        PlayHandlers.install(server);
        YYGlobals.init(ProcessUtils.getProcessName());
        assertTrue(Host.waitFor(YYGlobals::isBound, 5000));
        RemoteCallHelper.setRemoteForeground(true);
        // The screen's send needs a live link to the server.
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));

        Intent intent = new Intent(app, TestJsonProtoActivity.class);
        // A non-null resolve shows the manifest declares the activity for this intent.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        // setup runs create, start and resume, so the fields and button exist before typing.
        TestJsonProtoActivity activity = Robolectric.buildActivity(TestJsonProtoActivity.class, intent).setup().get();
        type(activity, R.id.activity_test_json_proto_et_req_uri, String.valueOf(GameScriptProtocol.OP_REQ_URI));
        type(activity, R.id.activity_test_json_proto_et_res_uri, String.valueOf(GameScriptProtocol.OP_RES_URI));
        type(activity, R.id.activity_test_json_proto_et_req_meta, GameScriptProtocol.OP_REQ_META);
        // Room 77 is a room the server has no game for.
        type(activity, R.id.activity_test_json_proto_et_req_data,
                "{\"gameRoomId\":\"77\",\"uid\":1,\"op\":\"move1\",\"finished\":0}");
        type(activity, R.id.activity_test_json_proto_et_res_meta_rev, GameScriptProtocol.OP_RES_META);
        // performClick skips the touch path Host.tap takes, so no looper idle follows; the waitFor
        // below runs the looper.
        activity.findViewById(R.id.activity_test_json_proto_btn_send).performClick();

        EditText shown = activity.findViewById(R.id.activity_test_json_proto_et_res_data_rev);
        // Polls until the reply field contains a resCode key, then parses the field as JSON.
        assertTrue(Host.waitFor(() -> shown.getText().toString().contains("resCode"), 10000));
        // no game 77 on the server: it answers "no such game"
        assertEquals(PlayHandlers.RES_NO_GAME, new JSONObject(shown.getText().toString()).getInt("resCode"));
    }

    /**
     * Sets a field's text directly, without focus or key events.
     */
    private static void type(TestJsonProtoActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
