/*
 * Handles the server's reply to a game wait-list removal. A resCode of 0 hands the returned list
 * to replaceWaitItems for the game queue; any other code is logged and shown as a toast. The
 * listener succeeds only when resCode is 0 and extra is 1; otherwise it gets onFailure with
 * resCode, which is 0 when the request succeeded but extra is not 1.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.util.Log;

import sg.bigo.common.ToastUtils;
import sg.bigo.live.room.proto.micconnect.waitlist.MicLinkListReq;
import sg.bigo.live.room.proto.micconnect.miclink.MicLinkListRes;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.ResultListener;

class RemoveGameWaitListCallback extends RequestCallback<MicLinkListRes> {

    final MicconnectController owner;
    final ResultListener listener;
    final MicLinkListReq request;

    RemoveGameWaitListCallback(MicconnectController outer, ResultListener listener2, MicLinkListReq req) {
        owner = outer;
        listener = listener2;
        request = req;
    }

    @Override
    public void onResponse(MicLinkListRes res) {
        LevelLogFacade.debug("MicconnectController", new StringBuilder().append("removeWaitList res ").append(res.toString()).toString());
        boolean isSuccess = res.resCode == 0;
        if (isSuccess) {
            owner.replaceWaitItems(owner.gameWaitList, res.items, res.roomId);
        } else {
            LevelLogFacade.debug("MicconnectController", new StringBuilder().append("removeGameWaitList fail resCode is ").append(res.resCode).toString());
            ToastUtils.showToast(new StringBuilder().append("removeGameWaitList fail resCode is ").append(res.resCode).toString());
        }
        if (listener != null) {
            if (isSuccess && res.extra == 1) {
                Log.i("litegame", "removeGameWaitList success");
                listener.onSuccess();
                return;
            }
            Log.i("litegame", "removeGameWaitList failed");
            listener.onFailure(res.resCode);
        }
    }

    @Override
    public void onTimeout() {
        // Masking with 4294967295L prints seqId as unsigned, so -1 prints as 4294967295; on
        // timeout the listener gets code 13.
        LevelLogFacade.debug("MicconnectController", new StringBuilder().append("removeWaitList onTimeout seqId:").append(request.seqId & 4294967295L).toString());
        if (listener != null) {
            listener.onFailure(13);
        }
    }
}
