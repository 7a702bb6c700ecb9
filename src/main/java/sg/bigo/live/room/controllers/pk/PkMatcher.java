/*
 * Sends PK match requests and match acknowledgements through ProtoSourceHelper. The app id, and
 * for requests also the uid, come from RoomSessionHelper; if they cannot be read, the error is
 * logged and nothing is sent.
 */
package sg.bigo.live.room.controllers.pk;

import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.live.room.ipc.RoomSessionHelper;
import sg.bigo.live.room.proto.pk.PkAckMessage;
import sg.bigo.live.room.proto.pk.PkMatchCall;
import sg.bigo.live.room.proto.pk.PkMatchResult;
import sg.bigo.log.LogFacade;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.RequestCallback;

public class PkMatcher {
    public PkMatcher() {
    }

    /**
     * The callback may be null. It is never invoked when the appId or uid lookup fails, because
     * the method returns before the request is handed over.
     */
    public void match(int matchType, int guestNum, String liveExtra, boolean changePeer, @Nullable RequestCallback<Object> callback) {
        PkMatchCall request = new PkMatchCall();
        try {
            request.appId = RoomSessionHelper.getInstance().getAppId();
            request.uid = RoomSessionHelper.getInstance().getUid();
        } catch (Exception e) {
            LogFacade.error("RoomPk", "PkMatcher.match: fail to get appId and uid, " + e);
            ThrowableExtension.printStackTrace(e);
            return;
        }
        request.matchType = matchType;
        // guest_num is the count as a decimal string, and change_peer is the string 1 or 0.
        request.params.put("guest_num", "" + guestNum);
        request.params.put("change_peer", changePeer ? "1" : "0");
        if (liveExtra != null) {
            try {
                // type=pk is added only when liveExtra parses as a JSON object whose pk member
                // reads as the string pk. optString gives an empty string for a missing key, and
                // malformed JSON is printed while the request is still sent without type.
                if (new JSONObject(liveExtra).optString("pk").equals("pk")) {
                    request.params.put("type", "pk");
                }
            } catch (JSONException e2) {
                ThrowableExtension.printStackTrace(e2);
            }
        }
        ProtoSourceHelper.getInstance().registerUri(request.uri());
        ProtoSourceHelper.getInstance().sendWithCallback(request, callback);
    }

    void matchAck(PkMatchResult result) {
        PkAckMessage ackMessage = new PkAckMessage();
        ackMessage.matchId = result.orderId;
        ackMessage.resCode = result.peerUid;
        ackMessage.peerUid = result.myUid;
        // seqId is copied from the push, so the ack carries the same sequence id as the result it
        // answers.
        ackMessage.seqId = result.seqId;
        try {
            ackMessage.appId = RoomSessionHelper.getInstance().getAppId();
        } catch (Exception e) {
            LogFacade.error("RoomPk", "PkMatcher.matchAck: fail to get appId, " + e);
            ThrowableExtension.printStackTrace(e);
            return;
        }
        ProtoSourceHelper.getInstance().send(ackMessage);
    }
}
