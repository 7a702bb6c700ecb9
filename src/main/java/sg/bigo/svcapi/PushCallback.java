package sg.bigo.svcapi;

import java.nio.ByteBuffer;

/**
 * Receives the server pushes of one packet type.
 *
 * @param <E> the pushed packet; the receiver builds it with getNewInstance and unmarshals the push
 *            into it.
 */
public abstract class PushCallback<E extends ProtoPacket> {

    public abstract void onPush(E push);

    /**
     * True when pushes should come undecoded through the raw onPush.
     */
    public boolean needRawPush() {
        return false;
    }

    public void onPush(ByteBuffer rawData, int uri, int seq, String clzName) {
    }

    /**
     * A new, empty packet of the type this callback was declared with.
     */
    @SuppressWarnings("unchecked")
    protected E createNewInstance() {
        return (E) ProtoTypes.newPacket(getClass());
    }

    public E getNewInstance() {
        return createNewInstance();
    }

    public String getResClzName() {
        E push = createNewInstance();
        return push == null ? null : push.getClass().getName();
    }

    public int getResUri() {
        E push = createNewInstance();
        return push == null ? 0 : push.uri();
    }
}
