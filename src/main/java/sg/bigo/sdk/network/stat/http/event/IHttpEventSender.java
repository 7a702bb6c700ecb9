package sg.bigo.sdk.network.stat.http.event;

/**
 * Queues events for the statistics server.
 */
public interface IHttpEventSender {

    void enqueue(HttpStatEvent event);
}
