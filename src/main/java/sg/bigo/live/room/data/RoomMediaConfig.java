/*
 * Carries the result of a room's media setup as one value: the response code, room id, mode,
 * property, multi-room type, media server info and media source info, all assigned in the
 * constructor and left public for later reads.
 */
package sg.bigo.live.room.data;

import sg.bigo.live.room.proto.PYYMediaServerInfo;

public class RoomMediaConfig {
    public int resCode;
    public long roomId;
    public int roomMode;
    public int roomProperty = 0;
    public int multiRoomType = 0;
    public PYYMediaServerInfo mediaServerInfo;
    public MediaSrcInfo mediaSrcInfo;

    /**
     * The parameter order differs from the order of the assignments below, but all seven fields
     * are set. The 0 initialisers on roomProperty and multiRoomType are always overwritten.
     */
    public RoomMediaConfig(int resCode, long roomId, int roomMode, int roomProperty, int multiRoomType, PYYMediaServerInfo mediaServerInfo,
            MediaSrcInfo mediaSrcInfo) {
        this.resCode = resCode;
        this.roomMode = roomMode;
        this.roomId = roomId;
        this.mediaServerInfo = mediaServerInfo;
        this.mediaSrcInfo = mediaSrcInfo;
        this.roomProperty = roomProperty;
        this.multiRoomType = multiRoomType;
    }
}
