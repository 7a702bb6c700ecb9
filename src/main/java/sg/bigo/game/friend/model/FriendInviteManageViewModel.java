package sg.bigo.game.friend.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.h;
import android.arch.lifecycle.j;

import java.util.ArrayList;

import sg.bigo.game.friend.request.BuddyRequests;
import sg.bigo.game.friend.protocol.AddBuddyOpInfo;
import sg.bigo.game.friend.protocol.InviteResult;

/**
 * Holds the invite list for the screen; the list holder lives as long as the model does.
 */
public class FriendInviteManageViewModel extends ViewModel {
    /** Holds observable data */
    private h<ArrayList<AddBuddyOpInfo>> inviteList;

    public LiveData<ArrayList<AddBuddyOpInfo>> getInviteList() {
        return inviteList;
    }

    public FriendInviteManageViewModel() {
        inviteList = new h<>();
    }

    public void refreshInviteList() {
        BuddyRequests.fetchAddBuddyList()
                .z(task -> {
                    inviteList.z(task.getResult());
                    return null;
                });
    }

    /**
     * Returns a new holder on every call, so each caller sees only the result of its own status
     * update.
     */
    public LiveData<InviteResult> manageInvite(int peerUid, byte status) {
        j<InviteResult> result = new j<>();
        BuddyRequests.updateBuddyStatus(peerUid, status)
                .z(task -> {
                    result.z(task.getResult());
                    return null;
                });

        return result;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

    }
}
