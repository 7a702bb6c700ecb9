/*
 * Runs BuddyRequests tasks for the pending add-buddy list and for changing one invite's status,
 * and posts each result into LiveData for the UI. refreshInviteList updates the single list
 * exposed by getInviteList, while manageInvite hands back a new LiveData for each call.
 */
package sg.bigo.game.friend.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import java.util.ArrayList;

import sg.bigo.game.friend.request.BuddyRequests;
import sg.bigo.game.friend.protocol.AddBuddyOpInfo;
import sg.bigo.game.friend.protocol.InviteResult;

public class FriendInviteManageViewModel extends ViewModel {
    /** Holds observable data */
    private MutableLiveData<ArrayList<AddBuddyOpInfo>> inviteList;

    public LiveData<ArrayList<AddBuddyOpInfo>> getInviteList() {
        return inviteList;
    }

    public FriendInviteManageViewModel() {
        inviteList = new MutableLiveData<>();
    }

    public void refreshInviteList() {
        BuddyRequests.fetchAddBuddyList()
                .continueWith(task -> {
                    // continueWith runs even when the fetch fails, and postValue lets this
                    // background continuation hand the value to main-thread observers.
                    inviteList.postValue(task.getResult());
                    return null;
                });
    }

    public LiveData<InviteResult> manageInvite(int peerUid, byte status) {
        MutableLiveData<InviteResult> result = new MutableLiveData<>();
        BuddyRequests.updateBuddyStatus(peerUid, status)
                .continueWith(task -> {
                    result.postValue(task.getResult());
                    return null;
                });

        return result;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

    }
}
