/*
 * Abstract base for PK controllers. Subclasses supply the PK state query and the actions declared
 * here. The base holds the set of room listeners that the package's notify tasks lock and iterate,
 * a checker shared across instances, and a JSON helper.
 */
package sg.bigo.live.room.controllers.pk;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.live.room.controllers.RoomController;

public abstract class PkControllerBase implements PkEventCallback, RoomController {
    /**
     * Package-visible so the notify tasks can synchronize on it and iterate it. Being a HashSet,
     * it ignores a listener added twice, so each listener is called once per event.
     */
    final Set<PkRoomListener> pkMembers = new HashSet<>();

    /**
     * Static, so every controller instance shares one checker.
     */
    protected static PkStateChecker stateChecker;

    public PkControllerBase() {
    }

    public abstract boolean isPkActive();
    public abstract void onPkState(int state);
    public abstract void onPkLine(long targetUid, PkLineCallback callback);
    public abstract void onPkEnd(boolean notify);

    /**
     * Builds the JSON text {"pk":"pk"}. If JSONObject.put throws, the trace is printed and the
     * empty initial string is returned.
     */
    public static String buildPkJson() {
        String jsonStr = "";
        try {
            JSONObject json = new JSONObject();
            json.put("pk", "pk");
            jsonStr = json.toString();
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return jsonStr;
    }

    public interface PkStateChecker {
        boolean check();
    }

    public interface PkRoomListener {
        void onStateChanged(int state, boolean canLogin);
        void onLineIdChanged(long lineId);
        void onRoleChanged(long lineId, int role);
        void onTimeUpdated(long remainTime, long maxTime);
        void onMediaChanged(long lineId, int media, int extra, boolean isEnabled);
        void onLineMessage(long sid, int op, String memo);
        void onLineLostWithMsg(long sid, int op, String memo);
    }
}
