/*
 * Base class for sound players that keeps SoundInfo per key in a concurrent map and drives pause
 * and resume by each entry's playStatus. The map exists only between init and release; outside
 * that span, lookups return null and the bulk operations do nothing. pauseAll moves sounds in
 * status 2 or 3 to 1, and resumeAllExcept moves status-1 sounds that are not excluded back to 2.
 * Subclasses supply file naming, type gating and the exclusion filter.
 */
package sg.bigo.game.sound;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.game.utils.format.Strings;
import sg.bigo.log.Logger;

/**
 * 抽象播放器基类
 */
public abstract class BaseSoundOperate implements PlayerControl {

    @Nullable
    protected Map<String, SoundInfo> sounds;

    @CallSuper
    public void init() {
        sounds = new ConcurrentHashMap<>();
    }

    /**
     * 资源类型是否允许操作
     *
     * @param type 声音类型
     * @return 是否允许操作
     */
    protected boolean isTypeAllowed(int type) {
        // Types 0 and 1 defer to the subclass checks, and every other type is allowed.
        if (type == 0) {
            return isPrimaryAllowed();
        } else if (type == 1) {
            return isSecondaryAllowed();
        }
        return true;
    }


    protected abstract String getFileName(String name);

    protected abstract boolean isPrimaryAllowed();

    protected abstract boolean isSecondaryAllowed();

    protected abstract Set<String> filterNames(Set<String> source);

    @Nullable
    protected SoundInfo getSound(String key) {
        return sounds == null ? null : sounds.get(key);
    }

    @CallSuper
    @Override
    public void resumeAllExcept(Set<String> fileNameExclude) {
        Logger.i("tag_sound", Strings.format("resumeAllExcept[tag=%s, fileNames=%s]", getTag(), fileNameExclude.toString()));
        if (sounds != null) {
            // Exclusions pass through the subclass filter first, so the comparison uses whatever
            // names filterNames returns.
            Set<String> filtered = filterNames(fileNameExclude);
            for (Map.Entry<String, SoundInfo> entry : sounds.entrySet()) {
                // Every entry is cast to PlaybackSoundInfo, so the map may hold only that subtype
                // when this runs.
                PlaybackSoundInfo sound = (PlaybackSoundInfo) entry.getValue();
                // 状态 1 为已暂停, 恢复后置为 2
                if (!filtered.contains(sound.fileName) && sound.playStatus == 1) {
                    resume(sound.fileName);
                    sound.setPlayStatus(2);
                }
            }
        }
    }

    @CallSuper
    @Override
    public void pauseAll() {
        Logger.i("tag_sound", Strings.format("pauseAll[tag=%s]", getTag()));
        if (sounds != null) {
            for (Map.Entry<String, SoundInfo> entry : sounds.entrySet()) {
                SoundInfo sound = entry.getValue();
                if (sound.playStatus == 3 || sound.playStatus == 2) {
                    pause(sound.fileName);
                    sound.setPlayStatus(1);
                }
            }
        }
    }

    @Override
    public boolean isStopped(String fileName) {
        SoundInfo sound = getSound(fileName);
        // A missing sound counts as stopped, including any lookup before init or after release,
        // and so does status 0.
        return sound == null || sound.playStatus == 0;
    }

    @CallSuper
    public void release() {
        if (sounds != null) {
            // The map is cleared and then nulled, so init must run again before sounds can be
            // held.
            sounds.clear();
            sounds = null;
        }
    }

    protected String getTag() {
        return "BaseSoundOperate";
    }
}
