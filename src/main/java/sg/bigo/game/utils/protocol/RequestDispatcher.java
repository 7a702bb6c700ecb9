/*
 * Sends a protocol packet through ProtoSourceHelper and reports the outcome to a RequestCallback.
 * send hands the packet to dispatch, which requires a packet or a RequestCreator and defers the
 * work to SafeRunner.runWhenProtoReady. execute then builds the packet from the creator if none
 * was given and sends it. A creator failure becomes onError(-1) and a refused send becomes
 * onError(-2).
 */
package sg.bigo.game.utils.protocol;

import android.support.annotation.NonNull;

import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.game.utils.SafeRunner;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.RequestCallback;

/**
 * Proto request dispatcher
 */
public class RequestDispatcher {

    /**
     * Builds a packet on demand inside execute, so creation waits until the deferred run starts.
     */
    public interface RequestCreator {
        @NonNull
        ProtoPacket create() throws YYServiceUnboundException;
    }

    static <R extends ProtoPacket> void send(@NonNull final ProtoPacket req, @NonNull final RequestCallback<R> callback) {
        dispatch(req, null, callback);
    }

    private static <R extends ProtoPacket> void dispatch(final ProtoPacket req, final RequestCreator creator,
                                                         @NonNull final RequestCallback<R> callback) {
        if (req == null && creator == null) {
            throw new IllegalArgumentException("req and creator can not be both null!");
        }

        SafeRunner.runWhenProtoReady(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                execute(req, creator, callback);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <R extends ProtoPacket> void execute(ProtoPacket req, RequestCreator creator,
                                                        @NonNull RequestCallback<R> callback) {
        try {
            req = (req == null && creator != null) ? creator.create() : req;
        } catch (YYServiceUnboundException e) {
            // Returns right away so no send is tried with a packet that could not be built.
            callback.onError(-1);
            return;
        }
        boolean succeeded = ProtoSourceHelper.getInstance().sendWithCallback(req, callback);
        if (!succeeded) {
            callback.onError(-2);
        }
    }

}
