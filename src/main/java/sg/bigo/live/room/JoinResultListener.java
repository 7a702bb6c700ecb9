/*
 * Join timeout listener that forwards the timeout and its result code to
 * roomLogin.handleJoinTimeout, for the room id fixed at construction.
 */
package sg.bigo.live.room;

class JoinResultListener implements RoomLogin.JoinTimeoutListener {
    final long roomId;
    final RoomLogin roomLogin;

    JoinResultListener(RoomLogin roomLogin, long roomId) {
        this.roomLogin = roomLogin;
        this.roomId = roomId;
    }

    @Override
    public void onTimeout(int resCode) {
        this.roomLogin.handleJoinTimeout(this.roomId, resCode);
    }
}
