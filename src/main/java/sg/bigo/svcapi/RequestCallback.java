package sg.bigo.svcapi;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Receives the outcome of one request: the response packet, a timeout, an error code, or the
 * removal of the request before its answer came.
 *
 * @param <E> the response packet; the sender builds it with getNewInstance and unmarshals the
 *            answer into it.
 */
public abstract class RequestCallback<E extends ProtoPacket> {

    /**
     * Error code given to pending requests when the service that sends them goes away.
     */
    public static final int ERR_SERVICE_DISCONNECT = -3;

    public abstract void onResponse(E response);

    public abstract void onTimeout();

    /**
     * The request failed with code before any response; the default only logs it.
     */
    public void onError(int code) {
        Log.w("RequestCallback", getClass().getName() + " onError " + code);
    }

    /**
     * The request was removed while pending; beforeSend tells whether it had gone out yet.
     */
    public void onRemoveSend(boolean beforeSend) {
    }

    /**
     * True when the response should come undecoded through the raw onResponse.
     */
    public boolean needRawResponse() {
        return false;
    }

    public void onResponse(ByteBuffer rawData, int uri, int seq, String clzName) {
    }

    /**
     * A new, empty response packet of the type this callback was declared with.
     */
    @SuppressWarnings("unchecked")
    protected E createNewInstance() {
        return (E) ProtoTypes.newPacket(getClass());
    }

    public E getNewInstance() {
        return createNewInstance();
    }

    public String getResClzName() {
        E res = createNewInstance();
        return res == null ? null : res.getClass().getName();
    }

    public int getResUri() {
        E res = createNewInstance();
        return res == null ? 0 : res.uri();
    }
}
