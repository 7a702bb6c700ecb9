package sg.bigo.svcapi.listener;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.RequestSender;
import sg.bigo.svcapi.model.StatusListener;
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

    boolean send(Packet packet);

    void reportStat(LinkStat stat);

    void reportEvent(LinkEvent event);

    int getLinkState();

    void setLinkdConnListener(LinkdConnListener listener);

    void setCallback(StatusCallback callback);

    int getCode();

    void disconnect();

    void connect(String url, RequestCallback listener);

    void setPushListener(RequestCallback listener);

    void setForeground(boolean foreground);

    void setStatusListener(StatusListener listener);
}
