/*
 * Join timeout listener that retries joining the current media group. Below two recorded tries it
 * rejoins; at two or more it resets the counter and reports the timeout.
 */
package sg.bigo.live.room;

import sg.bigo.log.LevelLogFacade;

class JoinRetryListener implements RoomLogin.JoinTimeoutListener {
    final long groupId;
    final RoomLogin login;
    final int sid;

    JoinRetryListener(RoomLogin login, long groupId, int sid) {
        this.login = login;
        this.groupId = groupId;
        this.sid = sid;
    }

    @Override
    public void onTimeout(int resCode) {
        LevelLogFacade.warn(new StringBuilder().append("RoomLogin").append(LiveRoomConfig.TAG_SUFFIX).toString(), new StringBuilder().append("joinCurrentMediaGroupCall timeout:").append(this.groupId).append(", tried times:").append(this.login.joinRetryTimes).toString());
        // joinRetryTimes is shared state on the login and is not raised here. It is reset to 0
        // before the timeout is reported, so a later join starts from zero.
        if (this.login.joinRetryTimes >= 2) {
            this.login.joinRetryTimes = 0;
            this.login.handleJoinTimeout(this.groupId, resCode);
        } else if (this.login.currentGroupId == this.groupId) {
            LevelLogFacade.warn(new StringBuilder().append("RoomLogin").append(LiveRoomConfig.TAG_SUFFIX).toString(), new StringBuilder().append("joinCurrentMediaGroupCall retry:").append(this.login.joinRetryTimes).toString());
            // The sid's pending join entry is dropped under pendingJoinLock before
            // joinCurrentMediaGroupCall sends again.
            synchronized (this.login.pendingJoinLock) {
                int indexOfKey = this.login.pendingJoinCalls.indexOfKey(this.sid);
                if (indexOfKey >= 0) {
                    this.login.pendingJoinCalls.removeAt(indexOfKey);
                }
            }
            this.login.joinCurrentMediaGroupCall();
        }
    }
}
