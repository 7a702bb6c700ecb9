/*
 * Holds one page of invitee status entries with paging counts, on top of the shared invite id,
 * code and error fields.
 */
package sg.bigo.game.invitingfriend.bean;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.game.invitingfriend.protocol.GameUserStatusInfo;

public class InvitingFriendListResult extends AbstractResult {

    public int pageIndex;

    public int totalCount;

    public int friendCount;

    public ArrayList<GameUserStatusInfo> invitees = new ArrayList<>();

    @Nullable
    public List<Integer/*uid*/> getUidList() {
        if (null == invitees) {
            return null;
        }
        int len = invitees.size();
        List<Integer> list = new ArrayList<>(len);
        GameUserStatusInfo target;
        for (int i = 0; i < len; i++) {
            target = invitees.get(i);
            list.add(target.uid);
        }
        return list;
    }
}
