package sg.bigo.game.sound;

/**
 * 是否用 Media SDK 播放音频
 */
public interface UseMediaSdkChecker {

    /**
     * SoundManager treats this as false when no checker is set.
     */
    boolean isUseMediaSdk();
}
