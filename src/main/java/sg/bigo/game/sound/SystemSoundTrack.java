package sg.bigo.game.sound;

/**
 * A SoundInfo with the extra fields SystemMediaPlayer uses: playing is set once started, and state
 * is 0 while preparing and 1 when prepared.
 */
public class SystemSoundTrack extends SoundInfo {
    public boolean playing;

    public int state;

    public SystemSoundTrack(String fileName, int playType, int priority, int loop) {
        super(fileName, playType, priority, loop);
    }

    public synchronized void setState(int state) {
        this.state = state;
    }
}
