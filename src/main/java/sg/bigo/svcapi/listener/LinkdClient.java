package sg.bigo.svcapi.listener;

import sg.bigo.sdk.network.monitor.http.HttpStatMonitor;
import sg.bigo.sdk.network.report.ProtocolStatManager;
import sg.bigo.svcapi.BundleCallback;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.RequestSender;
import sg.bigo.svcapi.WakeLockWrapper;
import sg.bigo.svcapi.model.StatusListener;
import sg.bigo.svcapi.stat.IStatManager;
import sg.bigo.svcapi.stat.LinkEvent;
import sg.bigo.svcapi.stat.LinkStat;

/**
 * Linkd connection client; sends packets through RequestSender and reports state to the listeners
 * set here.
 */
public interface LinkdClient extends RequestSender {

    /**
     * Callback registered with setCallback to receive int status values.
     */
    interface StatusCallback {
        void onStatus(int status);
    }

    void setEnabled(boolean enabled);

    boolean send(ProtoPacket packet);

    void reportStat(LinkStat stat);

    void reportEvent(LinkEvent event);

    int getLinkState();

    void setLinkdConnListener(LinkdConnListener listener);

    void setCallback(StatusCallback callback);

    int getCode();

    void disconnect();

    void connect(String url, BundleCallback listener);

    void setPushListener(BundleCallback listener);

    void setForeground(boolean foreground);

    void setStatusListener(StatusListener listener);

    void addConnListener(LinkdConnListener listener);

    void setStatManager(IStatManager statManager);

    /**
     * Connects again for the login session; the result comes to callback.
     */
    void reconnect(String session, BundleCallback callback);

    /**
     * Sends a keep-alive that holds wakeLock until its answer comes; false when nothing was sent,
     * and the caller then releases the lock.
     */
    boolean keepAlive(WakeLockWrapper wakeLock);

    void setInCall(boolean inCall);

    /**
     * Hands the outcome of every request to manager.
     */
    void addProtocolStatManager(ProtocolStatManager manager);

    /**
     * Hands the time of every login step to monitor.
     */
    void addHttpStatMonitor(HttpStatMonitor monitor);
}
