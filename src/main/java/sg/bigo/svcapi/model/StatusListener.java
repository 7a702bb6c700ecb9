package sg.bigo.svcapi.model;

/**
 * Receives connection state changes, session requests and network reports.
 */
public interface StatusListener {

    void onConnected();

    void onState(boolean ready);

    void onRequest(SessionKey key);

    void onReport(NetReport report);
}
