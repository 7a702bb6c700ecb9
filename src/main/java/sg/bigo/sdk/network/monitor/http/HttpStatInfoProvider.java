package sg.bigo.sdk.network.monitor.http;

import sg.bigo.sdk.network.stat.http.event.HttpStatEvent;

/**
 * Fills in the client's side of each event (uid, address, network, foreground) when it is made.
 */
public class HttpStatInfoProvider {

    public interface InfoFiller {
        void fill(HttpStatEvent info);
    }

    private static final HttpStatInfoProvider INSTANCE = new HttpStatInfoProvider();

    private volatile InfoFiller filler;

    public static HttpStatInfoProvider getInstance() {
        return INSTANCE;
    }

    public void setInfoFiller(InfoFiller filler) {
        this.filler = filler;
    }

    public void fill(HttpStatEvent info) {
        InfoFiller f = filler;
        if (f != null) {
            f.fill(info);
        }
    }
}
