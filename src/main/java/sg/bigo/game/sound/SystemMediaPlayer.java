/*
 * Plays one asset at a time through a single Android MediaPlayer that reads directly from the
 * app's assets. play maps the name through SoundRegistry. For a new name it resets the player,
 * clears tracks and stores only the new SystemSoundTrack before preparing asynchronously.
 * onPrepared then starts the track if its playStatus is still 3 or 2. pause, resume and stop
 * update the track's playStatus and the player, and resume starts playback only once state shows
 * that prepare has finished.
 */
package sg.bigo.game.sound;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import sg.bigo.common.AppState;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.log.LevelLogFacade;

public class SystemMediaPlayer extends BaseSoundPlayer implements MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener {
    /**
     * Shared by every track; init creates it, and release releases it and sets it to null.
     */
    private MediaPlayer player;

    public void prepare() {
        LevelLogFacade.info("tag_sound",
            Strings.format("media player prepare[tag=%s]", "SystemMediaPlayer"));
    }

    @Override
    public void init() {
        super.init();

        player = new MediaPlayer();
    }

    @Override
    protected boolean isMusicAllowed() {
        return !AppPrefs.getSharedPreferences().isSoundOn();
    }

    @Override
    protected boolean isEffectAllowed() {
        return !AppPrefs.getSharedPreferences().isMusicOn();
    }

    @Override
    protected String resolveName(String name) {
        // Maps the caller's name to its asset name. pause, resume and stop map again on entry.
        return SoundRegistry.getAssetName(name);
    }

    public void play(String fileName, int playType, int priority, int loop) {
        if (player == null || checkAllowed(playType) || tracks == null) {
            return;
        }

        String name = resolveName(fileName);
        SystemSoundTrack track = (SystemSoundTrack) tracks.get(name);
        if (track != null && track.fileName.equals(name)) {
            // play status 0: stopped
            if (track.playStatus == 0) {
                // Status 0 means stop() was called, which leaves the player needing a new prepare
                // before it can start again. Status 3 lets onPrepared start it once prepared.
                player.prepareAsync();
                track.setPlayStatus(3);
            } else if (track.playing) {
                resume(name);
            }
        } else {
            // stop acts only if the new name is already in tracks. The reset and clear that follow
            // drop the previous track, so at most one entry remains, which onPrepared relies on.
            stop(name);

            player.reset();

            tracks.clear();

            track = new SystemSoundTrack(name, playType, priority, loop);
            tracks.put(name, track);

            AssetFileDescriptor afd = null;
            try {
                // openFd needs an asset stored uncompressed. On IOException the error is logged,
                // and the new track stays in tracks without state or status being set here.
                afd = AppState.getAppContext().getAssets().openFd(name);

                player.reset();
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed once setDataSource has taken it.
                afd.close();
                player.setOnPreparedListener(this);
                player.setOnErrorListener(this);
                // A loop of -1 means endless looping; any other value plays once.
                player.setLooping(loop == -1);
                player.prepareAsync();

                // not prepared yet, waiting to start
                track.setState(0);
                track.setPlayStatus(3);
            } catch (IOException e) {
                LevelLogFacade.error("tag_sound",
                    Strings.format("media player load[tag=%s, error=%s]", "SystemMediaPlayer", e.getMessage()));
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (tracks == null) {
            return;
        }

        SystemSoundTrack track = null;
        Iterator<Map.Entry<String, SoundInfo>> it = tracks.entrySet().iterator();
        // tracks holds at most one entry after play, so the first entry is the track being
        // prepared.
        if (it.hasNext()) {
            track = (SystemSoundTrack) it.next().getValue();
        }

        if (track != null) {
            track.setState(1);
            // start if it is waiting to start or was resumed meanwhile
            if (track.playStatus == 3
                || track.playStatus == 2) {
                startPlayer(track);
            }
        }
    }

    /**
     * start is skipped when the player is already playing. An IllegalStateException from a player
     * in the wrong state is logged and leaves playing unchanged.
     */
    private void startPlayer(SystemSoundTrack track) {
        if (player == null || track == null) return;

        try {
            if (!player.isPlaying()) {
                player.start();
            }
            track.playing = true;
        } catch (IllegalStateException e) {
            LevelLogFacade.error("tag_sound", "media player resume catch illegal state exception");
        }
    }

    public void resume(String fileName) {
        fileName = resolveName(fileName);
        LevelLogFacade.info("tag_sound",
            Strings.format("resume[tag=%s, fileName=%s]", "SystemMediaPlayer", fileName));

        SystemSoundTrack track = (SystemSoundTrack) getTrack(fileName);
        if (track != null) {
            track.setPlayStatus(2);

            if (checkAllowed(track.playType)) {
                return;
            }

            // Before prepare finishes (state 0), only status 2 is recorded, and onPrepared starts
            // the track when it sees that status.
            if (track.state == 1) {
                startPlayer(track);
            }
        }
    }

    public void pause(String fileName) {
        fileName = resolveName(fileName);
        LevelLogFacade.info("tag_sound",
            Strings.format("pause[tag=%s, fileName=%s]", "SystemMediaPlayer", fileName));

        SystemSoundTrack track = (SystemSoundTrack) getTrack(fileName);
        if (track != null) {
            // Status 1 also keeps a pending onPrepared from starting the track.
            track.setPlayStatus(1);

            try {
                if (player != null && player.isPlaying()) {
                    player.pause();
                }
            } catch (IllegalStateException e) {
                LevelLogFacade.error("tag_sound", "media player pause catch illegal state exception");
            }
        }
    }

    public void stop(String fileName) {
        fileName = resolveName(fileName);
        LevelLogFacade.info("tag_sound",
            Strings.format("stop[tag=%s, fileName=%s]", "SystemMediaPlayer", fileName));

        SystemSoundTrack track = (SystemSoundTrack) getTrack(fileName);
        if (track != null) {
            // After stop, MediaPlayer must be prepared again; play handles status 0 by calling
            // prepareAsync.
            track.setPlayStatus(0);

            try {
                if (player != null) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                LevelLogFacade.error("tag_sound", "media player stop catch illegal state exception");
            }
        }
    }

    @SuppressWarnings("checkstyle:recursiveoverloadmethodcheck")
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LevelLogFacade.info("SystemMediaPlayer",
            "onError() called with: mp = [" + mp + "], what = [" + what + "], extra = [" + extra + "]");
        // Returning false tells MediaPlayer the error was not handled, so it goes on to its
        // completion callback, and none is set here.
        return false;
    }

    @Override
    public void release() {
        super.release();

        if (player != null) {
            // With the player null, play returns early and pause and stop skip the player.
            player.release();
            player = null;
        }
    }
}
