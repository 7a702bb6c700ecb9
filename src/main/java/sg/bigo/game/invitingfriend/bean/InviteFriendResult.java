package sg.bigo.game.invitingfriend.bean;

import java.util.HashMap;

public class InviteFriendResult extends AbstractResult {

    public int inviteFriendUid;
    public int resultCount;

    /**
     * key: uid,
     * value:
     * 1: the guest is playing another game,
     * 2: client version is too low
     * 3: not friend
     */
    public HashMap<Integer, Integer> userStateMap;


    /**
     * resultCount is left out of this string. The map prints null when no states were set.
     */
    @Override
    public String toString() {
        return super.toString() +
                "InviteFriendResult{" +
                "inviteFriendUid=" + inviteFriendUid +
                "userStateMap=" + userStateMap +
                '}';
    }
}
