/*
 * Handles the reply to a regular wait-list removal: resCode 0 replaces the regular queue through
 * replaceWaitItems, which drops replies for another room, and the optional listener gets
 * onSuccess, or onFailure with the server code. Unlike the game variant, a failure shows no toast
 * and extra is not checked.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.proto.micconnect.waitlist.MicLinkListReq;
import sg.bigo.live.room.proto.micconnect.waitlist.MicLinkWaitListRes;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.ResultListener;

class RemoveWaitListCallback extends RequestCallback<MicLinkWaitListRes> {

    final MicconnectController owner;
    final ResultListener listener;
    final MicLinkListReq request;

    RemoveWaitListCallback(MicconnectController outer, ResultListener listener2, MicLinkListReq req) {
        owner = outer;
        listener = listener2;
        request = req;
    }

    @Override
    public void onResponse(MicLinkWaitListRes res) {
        LevelLogFacade.debug("MicconnectController", new StringBuilder().append("removeWaitList res ").append(res.toString()).toString());
        boolean isSuccess = res.resCode == 0;
        if (isSuccess) {
            owner.replaceWaitItems(owner.waitList, res.items, res.roomId);
        }
        if (listener != null) {
            if (isSuccess) {
                listener.onSuccess();
            } else {
                listener.onFailure(res.resCode);
            }
        }
    }

    @Override
    public void onTimeout() {
        // A timeout reports the fixed code 13 and leaves the queue alone, so the flag and start
        // time set by removeWaitList remain.
        LevelLogFacade.debug("MicconnectController", new StringBuilder().append("removeWaitList onTimeout seqId:").append(request.seqId & 4294967295L).toString());
        if (this.listener != null) {
            this.listener.onFailure(13);
        }
    }
}
