/*
 * Static entry points that build friend-list protocol requests, stamp each with the next sequence
 * id from ProtoSourceHelper, run them through typed request tasks, and return the responses as
 * bolts Tasks.
 */
package sg.bigo.game.friend.request;

import bolts.Task;

import com.lorlator.mobile.util.Logger;

import java.util.ArrayList;

import sg.bigo.game.friend.protocol.AddBuddyOpInfo;
import sg.bigo.game.friend.protocol.FetchAddBuddyListReq;
import sg.bigo.game.friend.protocol.FetchAddBuddyListRes;
import sg.bigo.game.friend.protocol.InviteResult;
import sg.bigo.game.friend.protocol.UpdateBuddyStatusReq;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;

public class BuddyRequests {
    public static Task<ArrayList<AddBuddyOpInfo>> fetchAddBuddyList() {
        FetchAddBuddyListReq fetchAddBuddyListReq = new FetchAddBuddyListReq();
        fetchAddBuddyListReq.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        fetchAddBuddyListReq.flags = 0;
        // onSuccess runs only when the request task finished without error, so transport failures
        // stay as faults. A non-200 resultCode is logged and gives a task whose result is null,
        // which callers must check.
        return new FetchAddBuddyListRequest(fetchAddBuddyListReq).doRequest().onSuccess(task -> {
            FetchAddBuddyListRes res = task.getResult();
            if (res.resultCode == 200) {
                return res.buddies;
            }
            Logger.v("FriendInviteLet", "get add buddy list failed: " + res.resultCode);
            return null;
        });
    }

    public static Task<InviteResult> updateBuddyStatus(int uid, byte status) {
        UpdateBuddyStatusReq updateBuddyStatusReq = new UpdateBuddyStatusReq();
        updateBuddyStatusReq.uid = uid;
        updateBuddyStatusReq.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        updateBuddyStatusReq.status = status;
        // The response is passed on unchanged, so checking its result code is left to the caller.
        return new UpdateBuddyStatusRequest(updateBuddyStatusReq).doRequest().onSuccess(task -> task.getResult());
    }
}
