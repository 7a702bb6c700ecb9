package sg.bigo.game.utils;

import java.util.Set;

public final class InviteCountUtils {

    /**
     * Friends invited so far in this room: those still pending plus those who refused.
     */
    public static int getInviteCount(Set<Integer> inviting, Set<Integer> rejected) {
        return (inviting == null ? 0 : inviting.size()) + (rejected == null ? 0 : rejected.size());
    }
}
