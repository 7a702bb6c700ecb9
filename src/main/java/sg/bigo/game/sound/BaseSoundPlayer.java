/*
 * Shared base for both sound players: init creates the concurrent map from name to SoundInfo,
 * subclasses fill it and read it through getTrack, and release clears it and sets it to null.
 * After release every lookup returns null, so isStopped reports true.
 */
package sg.bigo.game.sound;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseSoundPlayer {
    @Nullable
    protected Map<String, SoundInfo> tracks;

    @CallSuper
    public void init() {
        tracks = new ConcurrentHashMap<>();
    }

    /**
     * playType 0 consults isMusicAllowed and 1 consults isEffectAllowed; any other type yields
     * true. The players' play and resume return early when this is true.
     */
    protected boolean checkAllowed(int playType) {
        boolean enabled = true;
        switch (playType) {
            case 0:
                enabled = isMusicAllowed();
                break;
            case 1:
                enabled = isEffectAllowed();
                break;
            default:
        }

        return enabled;
    }

    protected abstract boolean isMusicAllowed();

    protected abstract boolean isEffectAllowed();

    @Nullable
    protected SoundInfo getTrack(String fileName) {
        return tracks == null ? null : tracks.get(fileName);
    }

    protected abstract String resolveName(String fileName);

    /**
     * A name that was never played counts as stopped, as does a track whose playStatus is 0.
     */
    public boolean isStopped(String fileName) {
        SoundInfo soundInfo = getTrack(fileName);
        return soundInfo == null || soundInfo.playStatus == 0;
    }

    @CallSuper
    public void release() {
        if (tracks != null) {
            tracks.clear();
            tracks = null;
        }
    }
}
