/*
 * Extends the shared track state with a file path and a copy-finished flag; the constructor sets
 * neither, so they stay null and false until assigned.
 */
package sg.bigo.game.sound;

public class MediaSoundInfo extends SoundInfo {
    public String filePath;
    public boolean copyFinished;

    public MediaSoundInfo(String fileName, int playType, int priority, int loop, int streamId) {
        super(fileName, playType, priority, loop, streamId);
    }

    @Override
    public String toString() {
        // The printed label is "MediaSdkSoundInfo", which differs from the class name.
        return "MediaSdkSoundInfo{" +
            "filePath='" + filePath + '\'' +
            ", copyFinish=" + copyFinished +
            ", fileName='" + fileName + '\'' +
            ", streamId=" + streamId +
            ", playType=" + playType +
            ", priority=" + priority +
            ", loop=" + loop +
            ", playStatus=" + playStatus +
            '}';
    }
}
