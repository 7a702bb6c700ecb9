package sg.bigo.game.testing;

import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The device's sound decoder behind SoundPool for sounds loaded from a file descriptor (the app's
 * assets), which Robolectric's ShadowSoundPool leaves unanswered: the load gets a sound id and
 * completes at once, and the sound is known by its offset in the package ("asset@OFFSET", see
 * {@link #assetPath}) for ShadowSoundPool's record of what played.
 */
@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {

    public static String assetPath(long startOffset) {
        return "asset@" + startOffset;
    }

    @Implementation
    protected int _load(FileDescriptor fd, long offset, long length, int priority) {
        String path = assetPath(offset);
        int id = load(path, priority);
        new Handler(Looper.getMainLooper()).post(() -> notifyPathLoaded(path, true));
        return id;
    }
}
