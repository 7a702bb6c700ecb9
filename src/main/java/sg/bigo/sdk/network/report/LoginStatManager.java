/*
 * Measures login attempts from start to finish. startSession registers an id with SessionState.
 * finishSession takes the session back out and reports its type, result code, elapsed time,
 * network type and ad id. init must run first for the context and stat manager to be used, but
 * missing ones only drop the net type or the report.
 */
package sg.bigo.sdk.network.report;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.session.SessionState;
import sg.bigo.sdk.network.util.NetworkUtils;
import sg.bigo.svcapi.stat.IStatManager;

/**
 * Times each login attempt: startSession opens a session of a type (2 account login, 3 reconnect,
 * 4 linkd connect), finishSession reports its result and duration to the stat manager.
 */
public class LoginStatManager {

    private static final LoginStatManager INSTANCE = new LoginStatManager();

    private final AtomicInteger next = new AtomicInteger();
    private Context context;
    private IStatManager statManager;
    private Supplier<String> adIdSupplier;

    public static LoginStatManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, IStatManager statManager, Supplier<String> adIdSupplier) {
        INSTANCE.context = context;
        INSTANCE.statManager = statManager;
        INSTANCE.adIdSupplier = adIdSupplier;
    }

    public String startSession(byte type) {
        // The byte is printed as a number: type 2 with counter 5 gives "2-5". The atomic counter
        // keeps ids unique across threads.
        String id = type + "-" + next.incrementAndGet();
        SessionState.getInstance().start(id, type, SystemClock.elapsedRealtime());
        return id;
    }

    /**
     * Reports nothing for a session that is unknown or already finished.
     */
    public void finishSession(String id, int resultCode) {
        SessionState.Session session = SessionState.getInstance().finish(id);
        if (session == null) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        values.put("type", String.valueOf(session.type));
        values.put("result", String.valueOf(resultCode));
        values.put("cost", String.valueOf(SystemClock.elapsedRealtime() - session.startTime));
        // Before init, the net type and ad id are left out and nothing is reported, but the line
        // is still logged.
        if (context != null) {
            values.put("netType", String.valueOf(NetworkUtils.getNetworkType(context)));
        }
        if (adIdSupplier != null) {
            // A supplier returning null is reported as "null".
            values.put("adId", String.valueOf(adIdSupplier.get()));
        }
        LevelLogFacade.info("LoginStatManager", "login session " + id + ": " + values);
        if (statManager != null) {
            statManager.report("login_stat", values);
        }
    }
}
