/*
 * Collects the parameters for initialising a room: ids, uids, mode flags, the secret key and team
 * or sub ids. Callers build it with setters that return this so the calls chain. setEnterRoomType
 * is the exception and returns void. The uids default to 0, and getHostType() is derived from two
 * of them rather than stored. toString() formats the state for logs.
 */
package sg.bigo.live.room.data;

public final class RoomInitializeInfo {
    private long roomId;
    private int roomType;
    /**
     * All three uids start at 0, so until they are set getHostType() sees them as equal.
     */
    private int ownerUid = 0;
    private int liveBroadcasterUid = 0;
    private int selfUid = 0;
    private boolean isHost;
    private boolean multiVideo;
    private boolean isUIForeground;
    private boolean isPhoneGameLive;
    private String secretKey;
    private boolean isLockRoomLive;
    private boolean isVoiceLive;
    private byte sSrcId;
    private boolean friendSwitch;
    private int multiRoomType;
    private int audioQuality;
    private int liveRoomGameId;
    private int enterRoomType = 0;
    private int teamId;
    private int subSid;

    public long getRoomId() {
        return roomId;
    }

    public RoomInitializeInfo setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public int getRoomType() {
        return roomType;
    }

    public RoomInitializeInfo setRoomType(int roomType) {
        this.roomType = roomType;
        return this;
    }

    public int getOwnerUid() {
        return ownerUid;
    }

    public RoomInitializeInfo setOwnerUid(int ownerUid) {
        this.ownerUid = ownerUid;
        return this;
    }

    public int getLiveBroadcasterUid() {
        return liveBroadcasterUid;
    }

    public RoomInitializeInfo setLiveBroadcasterUid(int liveBroadcasterUid) {
        this.liveBroadcasterUid = liveBroadcasterUid;
        return this;
    }

    public int getSelfUid() {
        return selfUid;
    }

    public RoomInitializeInfo setSelfUid(int selfUid) {
        this.selfUid = selfUid;
        return this;
    }

    /**
     * Compares uids only and ignores the isHost flag. ownerUid 42 with selfUid 42 gives 5,
     * ownerUid 42 with selfUid 7 gives 0, and a fresh object with both uids at 0 gives 5.
     */
    public int getHostType() {
        return ownerUid == selfUid ? 5 : 0;
    }

    public boolean isHost() {
        return isHost;
    }

    public RoomInitializeInfo setHost(boolean host) {
        isHost = host;
        return this;
    }

    public boolean isMultiVideo() {
        return multiVideo;
    }

    public RoomInitializeInfo setMultiVideo(boolean multiVideo) {
        this.multiVideo = multiVideo;
        return this;
    }

    public boolean isUIForeground() {
        return isUIForeground;
    }

    public RoomInitializeInfo setUIForeground(boolean UIForeground) {
        isUIForeground = UIForeground;
        return this;
    }

    public boolean isPhoneGameLive() {
        return isPhoneGameLive;
    }

    public RoomInitializeInfo setPhoneGameLive(boolean phoneGameLive) {
        isPhoneGameLive = phoneGameLive;
        return this;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public RoomInitializeInfo setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public boolean isLockRoomLive() {
        return isLockRoomLive;
    }

    public RoomInitializeInfo setLockRoomLive(boolean lockRoomLive) {
        isLockRoomLive = lockRoomLive;
        return this;
    }

    public boolean isVoiceLive() {
        return isVoiceLive;
    }

    public RoomInitializeInfo setVoiceLive(boolean voiceLive) {
        isVoiceLive = voiceLive;
        return this;
    }

    public byte getSSrcId() {
        return sSrcId;
    }

    public boolean isFriendSwitch() {
        return friendSwitch;
    }

    public int getMultiRoomType() {
        return multiRoomType;
    }

    public int getAudioQuality() {
        return audioQuality;
    }

    public int getLiveRoomGameId() {
        return liveRoomGameId;
    }

    public int getEnterRoomType() {
        return enterRoomType;
    }

    /**
     * Returns void, so it must be called as its own statement outside a setter chain.
     */
    public void setEnterRoomType(int type) {
        this.enterRoomType = type;
    }

    public int getTeamId() {
        return teamId;
    }

    public RoomInitializeInfo setTeamId(int teamId) {
        this.teamId = teamId;
        return this;
    }

    public int getSubSid() {
        return subSid;
    }

    public RoomInitializeInfo setSubSid(int subSid) {
        this.subSid = subSid;
        return this;
    }

    @Override
    public String toString() {
        return "RoomInitializeInfo{" +
                "roomId=" + roomId +
                ", roomType=" + roomType +
                ", ownerUid=" + (ownerUid & 0xFFFFFFFFL) +
                ", liveBroadcasterUid=" + (liveBroadcasterUid & 0xFFFFFFFFL) +
                ", selfUid=" + (selfUid & 0xFFFFFFFFL) +
                ", isHost=" + isHost +
                ", multiVideo=" + multiVideo +
                ", isUIForeground=" + isUIForeground +
                ", isPhoneGameLive=" + isPhoneGameLive +
                ", secretKey=" + secretKey +
                ", isLockRoomLive= " + isLockRoomLive +
                ", isVoiceLive= " + isVoiceLive +
                ", sSrcId= " + sSrcId +
                ", mFriendSwitch= " + friendSwitch +
                ", mMultiRoomType= " + multiRoomType +
                ", mAudioQuality= " + audioQuality +
                ", mEnterRoomType= " + enterRoomType +
                ", teamID= " + teamId +
                ", subSid= " + subSid +
                '}';
    }
}
