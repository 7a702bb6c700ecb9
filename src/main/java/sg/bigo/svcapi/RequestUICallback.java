package sg.bigo.svcapi;

import android.os.Handler;
import android.os.Looper;

/**
 * A RequestCallback whose response and timeout are handled on the main thread.
 */
public abstract class RequestUICallback<E extends ProtoPacket> extends RequestCallback<E> {

    public abstract void onUIResponse(E response);

    public abstract void onUITimeout();

    @Override
    public final void onResponse(final E response) {
        new Handler(Looper.getMainLooper()).post(() -> onUIResponse(response));
    }

    @Override
    public final void onTimeout() {
        new Handler(Looper.getMainLooper()).post(this::onUITimeout);
    }
}
