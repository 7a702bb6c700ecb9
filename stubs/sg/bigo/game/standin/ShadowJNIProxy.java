// Stands in for the board engine (the native venus renderer behind JNIProxy and its game scripts),
// which is a device engine and not built here. A Robolectric shadow of JNIProxy's natives: it
// answers the way JNIProxy's handlers expect (native init finished, surface updated, JSON messages
// to the app with their opType, task callbacks), keeps what the app sends it, and plays plainly:
// a touch on the board is a move sent to the game server, the third move finishes the course; in
// the tutorial each touch shows the next step, the third ends it.
package sg.bigo.game.standin;

import android.view.Surface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.game.venus.JNIProxy;
import sg.bigo.game.venus.VenusTouchEvent;

@Implements(JNIProxy.class)
public class ShadowJNIProxy {
    private static final int MSG_SEND_JSON = 5;
    private static final int MSG_INIT_FINISH = 6;
    private static final int MSG_SURFACE_UPDATED = 7;
    private static final int MSG_DO_TASK = 9;
    private static final int TOUCH_RELEASE = 3;

    private static volatile ShadowJNIProxy engine;

    @RealObject
    private JNIProxy proxy;

    private Object ref;
    private String root;
    private final AtomicInteger nextOpId = new AtomicInteger(1);

    /** The JSON the app sent, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** The app's task answers: "opId ok|fail json". */
    public final List<String> taskResults = new CopyOnWriteArrayList<>();
    public volatile boolean rendering;
    public volatile boolean surfaceSet;

    private volatile long gameRoomId;
    private volatile int selfUid;
    private volatile int moves;
    private volatile int pushOpId;
    private volatile int guideStep = -1;

    /** The engine made last, or null after its release. */
    public static ShadowJNIProxy engine() {
        return engine;
    }

    /** Asks the app to run a task; returns its opId. */
    public int task(String json) {
        int opId = nextOpId.getAndIncrement();
        post(MSG_DO_TASK, opId, json);
        return opId;
    }

    /** Sends the app data of a type (sounds 1000-1005, the tutorial's 101-103...). */
    public void data(int type, String json) {
        post(MSG_SEND_JSON, type, json);
    }

    /** Reports a script error: its text in fragments, then the end marker. */
    public void error(String... fragments) {
        for (String fragment : fragments) {
            post(MSG_SEND_JSON, JNIProxyErrors.LUA_ERROR, fragment);
        }
        post(MSG_SEND_JSON, JNIProxyErrors.LUA_ERROR, "__error_end__");
    }

    /** The player's move on the board. */
    public void move() {
        if (gameRoomId == 0) {
            return;
        }
        int made = ++moves;
        data(1000, "{}");
        try {
            JSONObject req = new JSONObject()
                    .put("gameRoomId", String.valueOf(gameRoomId))
                    .put("uid", selfUid)
                    .put("op", "move" + made)
                    .put("finished", made >= GameScriptProtocol.MOVES_TO_FINISH ? 1 : 0);
            task(new JSONObject().put("opType", 2)
                    .put("req_uri", GameScriptProtocol.OP_REQ_URI)
                    .put("req_meta", GameScriptProtocol.OP_REQ_META)
                    .put("req_data", req.toString())
                    .put("res_uri", GameScriptProtocol.OP_RES_URI)
                    .put("res_meta", GameScriptProtocol.OP_RES_META).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void nativeCreate(Object jproxy) {
        ref = jproxy;
        engine = this;
        // the engine's native object: JNIProxy handles messages only while it exists
        setNativeService(1L);
    }

    @Implementation
    protected void nativeInit(String root, String dispatch, boolean isDebug, boolean isEncrypt) {
        this.root = root;
    }

    @Implementation
    protected void nativeStartRender() {
        rendering = true;
        // The scripts come from the unpacked venusroot; without it the renderer cannot start.
        if (root != null && new File(root).isDirectory()) {
            post(MSG_INIT_FINISH, 0, "{}");
        } else {
            post(MSG_SEND_JSON, JNIProxyErrors.RENDER_INIT_ERROR, "no scripts at " + root);
        }
    }

    @Implementation
    protected void nativeResumeRender() {
        rendering = true;
    }

    @Implementation
    protected void nativePauseRender() {
        rendering = false;
    }

    @Implementation
    protected void nativeStopRender() {
        rendering = false;
    }

    @Implementation
    protected void nativeSetSurface(Surface surface) {
        surfaceSet = surface != null;
        post(MSG_SURFACE_UPDATED, 0, null);
    }

    @Implementation
    protected void nativeOnData(String json) {
        received.add(json);
        try {
            JSONArray operations = new JSONArray(json);
            for (int i = 0; i < operations.length(); i++) {
                JSONObject operation = operations.getJSONObject(i);
                JSONObject ext = operation.optJSONObject("extInfo");
                switch (operation.optInt("operation")) {
                    case 1: // game start: listen to the other players' moves
                        gameRoomId = Long.parseLong(ext.getString("gameRoomId"));
                        selfUid = ext.optInt("selfUid");
                        moves = 0;
                        pushOpId = task(new JSONObject().put("opType", 3)
                                .put("uri", GameScriptProtocol.OP_PUSH_URI)
                                .put("data_meta", GameScriptProtocol.OP_PUSH_META).toString());
                        break;
                    case 2: // game end
                        if (gameRoomId != 0) {
                            gameRoomId = 0;
                            task(new JSONObject().put("opType", 4).put("uri", GameScriptProtocol.OP_PUSH_URI).toString());
                        }
                        break;
                    case 5: // tutorial
                        guideStep = 0;
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException | RuntimeException e) {
            // not an operation list: kept as received
        }
    }

    @Implementation
    protected void nativeTaskCallback(int opId, boolean result, String json) {
        taskResults.add(opId + (result ? " ok " : " fail ") + json);
        if (opId == pushOpId && result) {
            data(1004, "{\"player\":1}");
        }
    }

    @Implementation
    protected void nativeOnTouch(VenusTouchEvent[] evts) {
        if (evts == null || evts.length == 0 || evts[0] == null || evts[0].type != TOUCH_RELEASE) {
            return;
        }
        if (guideStep >= 0) {
            guideStep++;
            data(guideStep < 3 ? 101 + guideStep : 101, "{}");
            if (guideStep >= 3) {
                guideStep = -1;
            }
        } else {
            move();
        }
    }

    @Implementation
    protected void nativeRelease() {
        rendering = false;
        setNativeService(0L);
        if (engine == this) {
            engine = null;
        }
    }

    private void setNativeService(long handle) {
        try {
            Field field = JNIProxy.class.getDeclaredField("mNativeService");
            field.setAccessible(true);
            field.setLong(proxy, handle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void post(int what, int arg, Object obj) {
        try {
            Method post = JNIProxy.class.getDeclaredMethod("postEventFromNative",
                    Object.class, int.class, int.class, int.class, Object.class);
            post.setAccessible(true);
            post.invoke(null, ref, what, arg, 0, obj);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** JNIProxy's error opIds (package-private there). */
    private static final class JNIProxyErrors {
        static final int RENDER_INIT_ERROR = -1000;
        static final int LUA_ERROR = -100;
    }
}
