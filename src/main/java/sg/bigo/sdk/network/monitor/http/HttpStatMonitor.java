package sg.bigo.sdk.network.monitor.http;

import android.content.Context;
import android.os.Handler;
import android.util.SparseBooleanArray;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.network.stat.http.event.HttpStatEvent;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.listener.LinkdClient;
import sg.bigo.svcapi.stat.IStatManager;

/**
 * Turns the timed login steps of the link into events: the info filler completes them and passes
 * them on, and the stat manager gets the step too. Nothing is made while disabled.
 */
public class HttpStatMonitor {

    private static final HttpStatMonitor INSTANCE = new HttpStatMonitor();

    private IStatManager statManager;
    private Handler handler;
    private volatile boolean enabled;
    private volatile boolean foreground;

    public static HttpStatMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppInfo appInfo, LinkdClient linkdClient, IStatManager statManager,
                     Handler handler) {
        this.statManager = statManager;
        this.handler = handler;
    }

    /**
     * The build's switches; every login step is monitored whatever they say.
     */
    public void setFlags(SparseBooleanArray flags, SparseBooleanArray settings) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void onLoginStep(int uri, long costMs, int resCode) {
        if (!enabled || handler == null) {
            return;
        }
        handler.post(() -> {
            HttpStatEvent event = new HttpStatEvent();
            event.uri = uri;
            event.resTime = costMs;
            event.resCode = resCode;
            event.background = !foreground;
            HttpStatInfoProvider.getInstance().fill(event);
            Map<String, String> values = new HashMap<>();
            values.put("uri", String.valueOf(uri));
            values.put("cost", String.valueOf(costMs));
            values.put("result", String.valueOf(resCode));
            statManager.report("login_step", values);
        });
    }
}
