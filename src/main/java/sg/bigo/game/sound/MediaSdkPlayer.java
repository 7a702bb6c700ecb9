/*
 * Plays sounds through the media SDK from files copied out of the app's assets into the audio
 * storage directory. prepare deletes numbered cached copies and schedules a background copy of
 * every registered asset. play looks up or creates a MediaSoundInfo keyed by file name and hands
 * the file to the SDK only once the copy on disk holds more than 10 bytes; otherwise it schedules
 * a copy of that one asset. pause and resume act on the SDK stream of a known track, and release
 * unregisters the status listener and drops the manager.
 */
package sg.bigo.game.sound;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import sg.bigo.core.task.ScheduledTask;

import com.yy.sdk.call.BaseMediaManager;
import com.yy.sdk.call.MediaSdkManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.common.AppState;
import sg.bigo.common.FileUtils;
import sg.bigo.core.task.ScheduledTask;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.game.call.client.VoipClient;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.storage.paths.StoragePath;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.live.room.MediaSdkStatusListener;
import sg.bigo.live.room.RoomConstants;
import sg.bigo.log.LevelLogFacade;

public class MediaSdkPlayer extends BaseSoundPlayer implements MediaSdkStatusListener {
    @Nullable
    private MediaSdkManager sdkManager;

    /**
     * Handle of the pending single-asset copy. copyAsset stores it, and both copy jobs set it back
     * to null when they finish, so cancel is only called while it is set.
     */
    private ScheduledTask loadTask = null;

    public void prepare() {
        LevelLogFacade.info("tag_sound", Strings.format("prepare[tag=%s]", "MediaSdkPlayer"));
        copyAssets();
    }

    @Override
    public void init() {
        super.init();

        LevelLogFacade.info("tag_sound", Strings.format("init[tag=%s]", "MediaSdkPlayer"));

        // Replaces the map created by super.init with a fresh empty one.
        tracks = new ConcurrentHashMap<>();
        sdkManager = MediaSdkManager
            .getInstance(AppState.getAppContext(), new Handler(Looper.getMainLooper()), VoipClient.getCallHost());
        // Registers this player for SDK status callbacks; release clears the registration again.
        RoomConstants.getInstance().setMediaSdkStatusListener(this);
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
        return name;
    }

    public void play(String fileName, final int playType, int priority, int loop) {
        LevelLogFacade.info("tag_sound", Strings
            .format("play[tag=%s, fileName=%s, playType=%d, priority=%d, loop=%d]",
                "MediaSdkPlayer", fileName, playType, priority, loop));
        // Returns before touching tracks when there is no manager (before init or after release),
        // when tracks is null, or when checkAllowed returns true for this playType.
        if (sdkManager == null || tracks == null || checkAllowed(playType))  return;

        fileName = resolveName(fileName);

        MediaSoundInfo soundInfo = (MediaSoundInfo) tracks.get(fileName);
        if (soundInfo == null) {
            soundInfo = new MediaSoundInfo(fileName, playType, priority, loop, SoundRegistry.getSoundId(fileName));
            // copyFinished is the inverse of isAssetReady: a file longer than 10 bytes counts as
            // copied, while a missing or tiny file leaves it false.
            soundInfo.copyFinished = !isAssetReady(fileName);
            soundInfo.filePath = StoragePath.getAudioPath(fileName);
            tracks.put(fileName, soundInfo);
        } else if (!soundInfo.copyFinished) {
            // A copy started by an earlier call may have finished since.
            soundInfo.copyFinished = !isAssetReady(fileName);
        }
        if (soundInfo.copyFinished) {
            LevelLogFacade.info("tag_sound", Strings
                .format("play[tag=%s, copy finish, soundInfo=%s]",
                    "MediaSdkPlayer", soundInfo.toString()));
            ((BaseMediaManager) sdkManager).playSound(soundInfo.streamId, soundInfo.filePath, loop);
            // Looping sounds (loop -1) play at volume 40 and everything else at 70; for example,
            // play(name, 1, 0, 0) sets 70.
            if (loop == -1) {
                sdkManager.setSoundVolume(soundInfo.streamId, 40);
            } else {
                sdkManager.setSoundVolume(soundInfo.streamId, 70);
            }
        } else {
            // Not copied yet, so a copy of this asset is scheduled and nothing is played by this
            // call; a later play call rechecks the file.
            prepareAsset(fileName);
        }

        // The track is marked with status 3 whether the SDK was started or the copy is still
        // pending.
        soundInfo.setPlayStatus(3);
    }

    public void resume(String fileName) {
        LevelLogFacade
            .info("tag_sound", Strings.format("resume[tag=%s, fileName=%s]", "MediaSdkPlayer", fileName));
        SoundInfo track = getTrack(fileName);
        if (track == null) return;

        // The status is recorded even when nothing reaches the SDK; a streamId of 0 is not sent to
        // the manager.
        track.setPlayStatus(2);

        if (sdkManager == null || track.streamId == 0) {
            return;
        }

        if (checkAllowed(track.playType)) {
            return;
        }

        sdkManager.resumeSound(track.streamId);
    }

    public void pause(String fileName) {
        LevelLogFacade
            .info("tag_sound", Strings.format("pause[tag=%s, fileName=%s]", "MediaSdkPlayer", fileName));
        SoundInfo track = getTrack(fileName);
        if (track == null) return;

        // As in resume, the status changes first, and the SDK is only called for a track with a
        // nonzero streamId.
        track.setPlayStatus(1);

        if (sdkManager == null || track.streamId == 0) return;

        sdkManager.pauseSound(track.streamId);
    }

    @Override
    public void release() {
        super.release();
        LevelLogFacade.info("tag_sound", Strings.format("release[tag=%s]", "MediaSdkPlayer"));
        RoomConstants.getInstance().setMediaSdkStatusListener((MediaSdkStatusListener) null);
        // From here on, play, resume and pause return early because the manager is null.
        sdkManager = null;
    }

    @Override
    public void onMSSDKStatusChange(int sid, int status) {
        // Only status 2000 is logged; all other statuses are ignored.
        if (2000 == status) {
            LevelLogFacade.info("tag_sound", Strings
                .format("onMSSDKStatusChange[tag=%s, status=%d, event=%d]", "MediaSdkPlayer", sid, status));
        }
    }

    /******************** file ***********************/

    public void deleteCachedFiles() {
        Runnable runnable = () -> {
            for (SoundRegistry.Entry entry : SoundRegistry.getEntries().values()) {
                int count = entry.loadType;
                // Deletes copies named with a numeric prefix from 1 to loadType - 1. For loadType
                // 3 and asset name a.mp3 that means 1a.mp3 and 2a.mp3; a loadType of 1 or less
                // deletes nothing.
                for (int i = 1; i < count; i++) {
                    deleteFile(i + entry.assetName);
                }
            }
        };
        // Runs on the WORK executor with no delay, off the calling thread.
        TaskExecutor.getInstance().schedule(TaskType.WORK, 0, runnable);
    }

    private void deleteFile(String fileName) {
        String path = StoragePath.getAudioPath(fileName);
        // With an empty storage path there is nothing to delete.
        if (TextUtils.isEmpty(path)) return;

        File file = new File(path);
        if (file.exists()) {
            try {
                FileUtils.deleteRecursively(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void copyAssets() {
        // The numbered copies are removed by a separate background task, scheduled just before the
        // copy task.
        deleteCachedFiles();
        Runnable runnable = () -> {
            String audioDir = StoragePath.getAudioDir();
            if (TextUtils.isEmpty(audioDir)) return;

            File pathObj = new File(audioDir);
            if (!pathObj.exists()) {
                pathObj.mkdirs();
            }

            try {
                for (SoundRegistry.Entry entry : SoundRegistry.getEntries().values()) {
                    String fileName = entry.fileName;
                    // isAssetReady returns true for a file that is missing or at most 10 bytes, so
                    // such a file is written from the asset. The check itself first creates an
                    // empty placeholder.
                    if (isAssetReady(fileName)) {
                        InputStream input = AppState.getAppContext().getAssets().open(entry.assetName);
                        File file = new File(pathObj, fileName);
                        FileUtils.writeStreamToFile(input, file);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            loadTask = null;
        };
        // Cancels a pending single-asset copy. The task scheduled here is not stored in loadTask.
        if (loadTask != null) {
            TaskExecutor.cancel(loadTask);
        }
        TaskExecutor.getInstance().schedule(TaskType.WORK, 0, runnable);
    }

    // Creates an empty placeholder when the file is missing; true means the asset still has to be copied.
    private boolean isAssetReady(String fileName) {
        boolean success = true;
        try {
            String audioDir;
            audioDir = StoragePath.getAudioDir();
            // Without an audio directory, the asset is reported as still needing a copy.
            if (TextUtils.isEmpty(audioDir)) return true;

            File pathObj = new File(audioDir);
            if (!pathObj.exists()) {
                pathObj.mkdirs();
            }

            File file = new File(pathObj, fileName);
            if (!file.exists()) {
                // A new empty placeholder is created, and the result is true if that works. Later
                // checks see 0 bytes and keep returning true until a copy writes more than 10
                // bytes.
                success = file.createNewFile();
            } else if (file.length() <= 10) {
                success = true;
            } else {
                success = false;
            }
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } finally {
            // The result is returned from finally, so it is whatever success holds when the try
            // block exits.
            return success;
        }
    }

    public void copyAsset(String assetName) {
        Runnable runnable = () -> {
            String audioDir = StoragePath.getAudioDir();
            if (TextUtils.isEmpty(audioDir)) return;

            File pathObj = new File(audioDir);
            if (!pathObj.exists()) {
                pathObj.mkdirs();
            }

            try {
                InputStream input = AppState.getAppContext().getAssets().open(assetName);
                // The target file takes the asset name. This is the name play looks for, because
                // resolveName returns names unchanged here.
                File file = new File(pathObj, assetName);
                FileUtils.writeStreamToFile(input, file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            loadTask = null;
        };

        if (loadTask != null) {
            TaskExecutor.cancel(loadTask);
        }
        // Only one single-asset copy is kept pending: a new request cancels the previous one. play
        // retries an uncopied asset on its next call.
        loadTask = TaskExecutor.getInstance().schedule(TaskType.WORK, 0, runnable);
    }

    private void prepareAsset(String fileName) {
        if (isAssetReady(fileName)) {
            copyAsset(fileName);
        }
    }
}
