/*
 * Adds SoundPool state to a track: the asset descriptor held open during loading, the sample id
 * from load, the load result, and whether soundPool.play has run.
 */
package sg.bigo.game.sound;

import android.content.res.AssetFileDescriptor;

/**
 * SoundPool 播放音频类型的信息
 */
public class SoundPoolSoundInfo extends SoundInfo {
    public AssetFileDescriptor fileDescriptor = null;
    /**
     * Once true, a later play with loop -1 is handled as a resume.
     */
    public boolean played;
    public int soundId;// SoundPool.load 返回的 id
    /**
     * 0 while loading, 1 loaded and 2 failed, as set by SoundPoolPlayer.onLoadComplete.
     */
    public int loadStatus;

    public SoundPoolSoundInfo(String fileName, int playType, int priority, int loop) {
        super(fileName, playType, priority, loop);
    }

    @Override
    public String toString() {
        return "SoundPoolSoundInfo{" +
            "loadStatus=" + loadStatus +
            ", callPlay=" + played +
            ", soundId=" + soundId +
            ", fileName='" + fileName + '\'' +
            ", streamId=" + streamId +
            ", playType=" + playType +
            ", priority=" + priority +
            ", loop=" + loop +
            ", playStatus=" + playStatus +
            '}';
    }
}
