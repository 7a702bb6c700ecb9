/*
 * Asks the server for the current invite through GameProxy and publishes a successful answer as an
 * InvitingFriendListResult on a LiveData that observers reach via getInviteResult. A null response
 * or any code other than 200 posts nothing, so observers keep their previous value.
 */
package sg.bigo.game.invitingfriend.model;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import sg.bigo.game.invitingfriend.GameProxy;
import sg.bigo.game.invitingfriend.bean.InvitingFriendListResult;
import sg.bigo.game.invitingfriend.protocol.GamePullInviteInfoRes;

public class InvitingViewModel extends ViewModel {

    private MutableLiveData<InvitingFriendListResult> inviteResult = new MutableLiveData<>();

    public MutableLiveData<InvitingFriendListResult> getInviteResult() {
        return inviteResult;
    }

    /**
     * The continuation runs when the proxy task completes. postValue is used because it is valid
     * from any thread, whereas setValue would require the main thread.
     */
    public void fetchInvitingFriend() {
        GameProxy.getInvitingFriends().continueWith(task -> {
            GamePullInviteInfoRes res = task.getResult();
            if (res != null && res.resCode == 200) {
                InvitingFriendListResult friendListResult = new InvitingFriendListResult();
                friendListResult.resCode = res.resCode;
                friendListResult.invitees = res.userStatusList;
                friendListResult.inviteId = res.inviteId;
                friendListResult.friendCount = res.gameType;
                friendListResult.pageIndex = res.bet;
                friendListResult.totalCount = res.roomNum;
                friendListResult.errMsg = "";
                inviteResult.postValue(friendListResult);
            }
            return null;
        });
    }
}
