/*
 * Plays short asset sounds through a SoundPool, keeping one SoundPoolSoundInfo per asset name in
 * the inherited tracks map. Loading is asynchronous: play creates and loads a track on first use
 * and records the request, and onLoadComplete marks the track loaded or failed and replays it if
 * play or resume came first. init must run before play, since play returns early while the pool is
 * null.
 */
package sg.bigo.game.sound;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.Map;

import sg.bigo.common.AppState;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.log.LevelLogFacade;

public class SoundPoolPlayer extends BaseSoundPlayer implements SoundPool.OnLoadCompleteListener {
    @Nullable
    private SoundPool soundPool;

    public void prepare() {
        LevelLogFacade.info("tag_sound", Strings.format("prepare[tag=%s]", "SoundPoolPlayer"));
    }

    @Override
    public void init() {
        super.init();
        LevelLogFacade.info("tag_sound", Strings.format("init[tag=%s]", "SoundPoolPlayer"));
        // From Lollipop the Builder allows 10 streams with unknown content type; older devices use
        // the legacy constructor with 10 streams on the voice-call stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .build();
            soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(audioAttributes)
                .build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_VOICE_CALL, 0);
        }

        // Without this listener loadStatus never leaves 0, so no track would ever play.
        soundPool.setOnLoadCompleteListener(this);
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
    protected String resolveName(String fileName) {
        // Maps registered names to asset names, for example "1button.aac" to "button.aac"; unknown
        // names pass through unchanged, so resolving an asset name again returns it as is.
        return SoundRegistry.getAssetName(fileName);
    }

    @Nullable
    protected SoundInfo findBySoundId(int soundId) {
        // Scans the tracks linearly and casts each one to SoundPoolSoundInfo, so the map may only
        // hold that type.
        if (tracks != null) {
            for (Map.Entry<String, SoundInfo> entry : tracks.entrySet()) {
                SoundPoolSoundInfo soundInfo = (SoundPoolSoundInfo) entry.getValue();
                if (soundInfo.soundId == soundId) {
                    return soundInfo;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the opened descriptor on the track so onLoadComplete can close it; returns 0 when
     * there is no pool or the asset cannot be opened.
     */
    private int loadSound(String assetName, SoundPoolSoundInfo soundInfo) {
        int soundId = 0;
        if (soundPool != null) {
            try {
                soundInfo.fileDescriptor = AppState.getAppContext().getAssets().openFd(assetName);
                soundId = soundPool.load(soundInfo.fileDescriptor, 0);
            } catch (IOException e) {
                LevelLogFacade.error("tag_sound",
                    Strings.format("load[tag=%s, error]", "SoundPoolPlayer", e.getMessage()));
            }
        }
        return soundId;
    }

    public void play(String fileName, int playType, int priority, int loop) {
        LevelLogFacade.info("tag_sound", Strings.format(
            "play[tag=%s, fileName=%s, playType=%d, priority=%d, loop=%d]",
            "SoundPoolPlayer", fileName, playType, priority, loop));

        if (soundPool == null || tracks == null) {
            return;
        }

        if (checkAllowed(playType)) {
            return;
        }

        String assetName = resolveName(fileName);
        // Tracks are keyed by the resolved asset name, so a sound's registered name and its asset
        // name share one track.
        SoundPoolSoundInfo soundInfo = (SoundPoolSoundInfo) tracks.get(assetName);
        if (soundInfo == null) {
            soundInfo = new SoundPoolSoundInfo(assetName, playType, priority, loop);
            soundInfo.soundId = loadSound(assetName, soundInfo);
            tracks.put(assetName, soundInfo);

        }

        // 如果已经播放过某个音频，并且再次调用 play 时是要用无限循环播放的。就当成 resume 处理。
        if (loop == -1 && soundInfo.played) {
            resume(assetName);
            return;
        }

        // loadStatus is 0 while loading, 1 after success and 2 after failure. On a first play of
        // "1button.aac" the new track has loadStatus 0, so nothing plays here; the callback later
        // sets 1, sees playStatus 3 and calls play again, which now reaches soundPool.play.
        if (soundInfo.loadStatus == 1) {
            // Plays at full left and right volume with rate 1 and keeps the stream id for pause
            // and resume.
            soundInfo.streamId = soundPool.play(soundInfo.soundId, 1, 1, priority, loop, 1);
            soundInfo.played = true;
            LevelLogFacade.info("tag_sound", Strings.format(
                "play[tag=%s, load success, soundInfo=%s, streamId=%d",
                "SoundPoolPlayer", soundInfo.toString(), soundInfo.streamId));
        } else if (soundInfo.loadStatus == 2) {
            LevelLogFacade.info("tag_sound", Strings.format(
                "play[tag=%s, load failed, soundInfo=%s",
                "SoundPoolPlayer", soundInfo.toString()));

            // 加载失败时放弃这次播放，重新 load
            soundInfo.soundId = loadSound(assetName, soundInfo);
        }

        // Set on every path, pending or failed loads included, so the load callback can pick the
        // request up.
        soundInfo.setPlayStatus(3);
    }

    public void resume(String fileName) {
        String assetName = resolveName(fileName);
        LevelLogFacade.info("tag_sound",
            Strings.format("resume[tag=%s, fileName=%s]", "SoundPoolPlayer", assetName));

        SoundPoolSoundInfo soundInfo = (SoundPoolSoundInfo) getTrack(assetName);
        if (soundInfo == null) {
            return;
        }

        // Stored before the permission and load checks, so a resume on a track still loading is
        // carried out by onLoadComplete.
        soundInfo.setPlayStatus(2);

        if (soundPool == null || checkAllowed(soundInfo.playType)) {
            return;
        }

        if (soundInfo.loadStatus != 1) {
            return;
        }

        // 还没有真正调用过 soundPool.play 时，重新走一遍 play 流程
        if (!soundInfo.played) {
            play(soundInfo.fileName, soundInfo.playType, soundInfo.priority, soundInfo.loop);
        } else if (soundInfo.streamId != 0) {
            soundPool.resume(soundInfo.streamId);
        }

    }


    public void pause(String fileName) {
        String assetName = resolveName(fileName);
        LevelLogFacade.info("tag_sound",
            Strings.format("pause[tag=%s, fileName=%s]", "SoundPoolPlayer", assetName));

        SoundInfo soundInfo = getTrack(assetName);
        if (soundInfo == null) {
            return;
        }

        // Set even without a pool; it also keeps onLoadComplete from starting the track, since
        // that only replays statuses 2 and 3.
        soundInfo.setPlayStatus(1);

        if (soundPool != null) {
            // streamId == 0 时没有可暂停的播放流
            if (soundInfo.streamId != 0) {
                soundPool.pause(soundInfo.streamId);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        LevelLogFacade.info("tag_sound",
            Strings.format("release[tag=%s]", "SoundPoolPlayer"));

        if (soundPool != null) {
            soundPool.release();
            // Afterwards play returns early until init builds a new pool.
            soundPool = null;
        }
    }

    // SoundPool.load 完成的回调
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        LevelLogFacade.info("tag_sound",
            Strings.format("onLoadComplete[tag=%s, sampleId=%d, status=%d]",
                "SoundPoolPlayer", sampleId, status));

        // sampleId is matched against the soundId that load returned for each track.
        SoundPoolSoundInfo soundInfo = (SoundPoolSoundInfo) findBySoundId(sampleId);
        if (soundInfo == null) {
            return;
        }

        // The descriptor is closed once loading ends, whatever the result, and finally clears it
        // even when close throws.
        if (soundInfo.fileDescriptor != null) {
            try {
                soundInfo.fileDescriptor.close();
            } catch (Exception e) {
                LevelLogFacade.error("tag_sound",
                    "close sound file e:" + e.getLocalizedMessage());
            } finally {
                soundInfo.fileDescriptor = null;
            }
        }

        // SoundPool reports 0 for success; any other status marks the track failed, and the next
        // play retries the load.
        soundInfo.loadStatus = status == 0 ? 1 : 2;

        if (soundInfo.loadStatus == 1
            && (soundInfo.playStatus == 3
            || soundInfo.playStatus == 2)) {
            // 加载完成前已经请求过播放或恢复，这里补上播放
            play(soundInfo.fileName, soundInfo.playType, soundInfo.priority, soundInfo.loop);
        }
    }
}
