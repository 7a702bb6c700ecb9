/*
 * Fronts three players behind one singleton and routes each call by file name: the media SDK
 * player when the optional checker allows it, otherwise a per-file flag picks the system
 * MediaPlayer or the SoundPool player. playSound records each file's playType first, so later
 * resume, pause and isStopped calls reach the same player. Play and resume are dropped while the
 * app is not visible.
 */
package sg.bigo.game.sound;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.entframework.ui.EntBaseActivity;

/**
 * 声音播放器
 */
public class SoundManager {
    /**
     * Maps a file name to the last playType given to playSound; a value of 1 selects the fallback
     * player.
     */
    private Map<String, Integer> playFlags = new HashMap<>(); // 播放标记
    private MediaSdkPlayer mediaSdkPlayer;
    private SoundPoolPlayer soundPoolPlayer;
    private SystemMediaPlayer fallbackPlayer;

    @Nullable
    private UseMediaSdkChecker sdkChecker;

    /**
     * The holder class delays building the singleton until the first getInstance call, and class
     * initialization creates it only once.
     */
    private static final class Holder {
        static SoundManager instance = new SoundManager();
    }

    public static SoundManager getInstance() {
        return Holder.instance;
    }

    private SoundManager() {
        mediaSdkPlayer = new MediaSdkPlayer();
        soundPoolPlayer = new SoundPoolPlayer();
        fallbackPlayer = new SystemMediaPlayer();
    }

    public void prepare() {
        mediaSdkPlayer.prepare();
        soundPoolPlayer.prepare();
        fallbackPlayer.prepare();
    }

    public void init() {
        mediaSdkPlayer.init();
        soundPoolPlayer.init();
        fallbackPlayer.init();
    }

    private boolean isMediaSdkEnabled() {
        // With no checker set, including after release, the media SDK path stays off.
        return sdkChecker == null ? false : sdkChecker.isUseMediaSdk();
    }

    private boolean isFlagSet(String fileName) {
        Integer flag = playFlags.get(fileName);
        // A file never passed to playSound has no entry and counts as unset.
        return flag != null && flag == 1;
    }

    private boolean isAppInBackground() {
        return !EntBaseActivity.isApplicationVisible();
    }


    /**
     * Expands to playType 0, priority 1 and loop 0; the 0 overwrites any earlier flag, so without
     * the media SDK this always goes to the SoundPool player.
     */
    public void play(String fileName) {
        play(fileName, 0);
    }

    public void play(String fileName, int loop) {
        play(fileName, 1, loop);
    }

    public void play(String fileName, int priority, int loop) {
        playIfVisible(fileName, 0, priority, loop);
    }

    public void playSound(String fileName, int playType, int priority, int loop) {
        // Empty or null names return before the flag map is touched.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        // The flag is written before routing: playSound("a", 1, 1, 0) sends "a" to the fallback
        // player, and a later play("a") writes 0 and moves "a" back to SoundPool.
        playFlags.put(fileName, playType);

        if (isMediaSdkEnabled()) {
            mediaSdkPlayer.play(fileName, playType, priority, loop);
        } else if (isFlagSet(fileName)) {
            fallbackPlayer.play(fileName, playType, priority, loop);
        } else {
            soundPoolPlayer.play(fileName, playType, priority, loop);
        }
    }

    public void playIfVisible(String fileName, int playType, int priority, int loop) {
        if (isAppInBackground()) {
            return;
        }
        playSound(fileName, playType, priority, loop);
    }

    public void resume(String fileName) {
        if (isAppInBackground()) {
            return;
        }

        if (isMediaSdkEnabled()) {
            mediaSdkPlayer.resume(fileName);
        } else if (isFlagSet(fileName)) {
            fallbackPlayer.resume(fileName);
        } else {
            soundPoolPlayer.resume(fileName);
        }
    }

    // 暂停不管当前是否在后台，都执行实际的 pause
    public void pause(String fileName) {
        if (isMediaSdkEnabled()) {
            mediaSdkPlayer.pause(fileName);
        } else if (isFlagSet(fileName)) {
            fallbackPlayer.pause(fileName);
        } else {
            soundPoolPlayer.pause(fileName);
        }
    }

    public boolean isStopped(String fileName) {
        return isMediaSdkEnabled() ? mediaSdkPlayer.isStopped(fileName) :
            isFlagSet(fileName) ? fallbackPlayer.isStopped(fileName) : soundPoolPlayer.isStopped(fileName);
    }

    public void release() {
        mediaSdkPlayer.release();
        soundPoolPlayer.release();
        fallbackPlayer.release();
        // Clearing the checker turns media SDK routing off until setSdkChecker is called again.
        sdkChecker = null;
    }

    public void setSdkChecker(@Nullable UseMediaSdkChecker sdkChecker) {
        this.sdkChecker = sdkChecker;
    }
}
