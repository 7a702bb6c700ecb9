/*
 * Holds one track's name, play settings, stream id and play status, which SoundPoolPlayer uses as
 * its per-track state.
 */
package sg.bigo.game.sound;

/**
 * 当前播放音频的状态
 */
public class SoundInfo {
    public String fileName;
    public int playType;
    public int priority;
    public int loop;
    public int playStatus;// 1: pause, 2: resume, 3: playing
    public int streamId;

    /**
     * Starts with stream id 0, which SoundPoolPlayer treats as having no stream to pause or
     * resume.
     */
    public SoundInfo(String fileName, int playType, int priority, int loop) {
        this(fileName, playType, priority, loop, 0);
    }

    public SoundInfo(String fileName, int playType, int priority, int loop, int streamId) {
        this.fileName = fileName;
        this.playType = playType;
        this.priority = priority;
        this.loop = loop;
        this.streamId = streamId;
    }

    /**
     * Only this setter is synchronized; the public fields are read and written without a lock.
     */
    public synchronized void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }
}
