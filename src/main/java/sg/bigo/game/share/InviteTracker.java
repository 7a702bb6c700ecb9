/*
 * Builds invite statistics events and sends each one under event id "0102005" through
 * StatsDispatcher. Every event carries an "invite_new" value that marks the kind of invite action.
 */
package sg.bigo.game.share;

import android.support.v4.util.ArrayMap;

import java.util.Map;

import sg.bigo.game.report.StatsDispatcher;

class InviteTracker {

    /**
     * The action code is sent as its decimal string, for example 3 becomes "3".
     */
    static void reportInviteAction(int action) {
        Map<String, String> item = new ArrayMap<>();
        item.put("invite_new", String.valueOf(action));
        StatsDispatcher.report("0102005", item);
    }

    //邀请成功的埋点
    static void reportInviteAccepted(int inviterUid, int inviteeUid) {
        Map<String, String> item = new ArrayMap<>();
        // Code 4 is sent together with both uids.
        item.put("invite_new", String.valueOf(4));
        item.put("inviter_uid", String.valueOf(inviterUid));
        item.put("invitee_uid", String.valueOf(inviteeUid));
        StatsDispatcher.report("0102005", item);
    }
}
