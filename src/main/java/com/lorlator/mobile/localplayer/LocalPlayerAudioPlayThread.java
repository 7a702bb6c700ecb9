/*
 * Streams 16-bit mono 44.1 kHz PCM from native code to an AudioTrack on a dedicated thread. run()
 * builds and primes the track through newAudioTrack(), then loops. Each pass compares the frames
 * written with the playback head, sleeps briefly while enough audio is queued, and otherwise reads
 * one 20 ms block through readNativeDataWithInfo() and writes it. enableAudio() and disableAudio()
 * set a volatile state that the loop reads once per written block. Disabling pauses the track
 * after 50 more blocks, and enabling re-primes it. stopPlay() clears mixPlaying, so the loop ends
 * and run() releases the track.
 */
package com.lorlator.mobile.localplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import com.lorlator.mobile.audio.AudioDeviceBase;
import com.lorlator.mobile.util.AudioPlaybackMonitor;

import java.io.FileInputStream;
import java.io.IOException;

public class LocalPlayerAudioPlayThread extends Thread {
    private final static String TAG = "LocalPlayerAudioPlayThread";
    /**
     * Number of 20 ms blocks still written normally after disableAudio() before the track is
     * paused; 50 blocks is about one second of audio.
     */
    private static final int DELAY_CNT = 50;
    private static final boolean sPlayFromFile = false;

    enum STATE {
        ENABLE_AUDIO,
        DISABLE_AUDIO,
    }
    /**
     * Set by enableAudio()/disableAudio() from other threads and read by run() once per written
     * block, hence volatile.
     */
    private volatile STATE nowState = STATE.ENABLE_AUDIO;
    /**
     * Countdown used by run(): reset to DELAY_CNT on every enabled block, decremented on each
     * disabled block, and held at -1 once the track has been paused and stopped.
     */
    private volatile int delayCnt = DELAY_CNT;

    /**
     * Loop condition for run(). The constructor sets it true and stopPlay() clears it; it is
     * volatile so the playing thread sees the change on its next pass.
     */
    private volatile boolean mixPlaying;
    private AudioTrack mixPlayer = null;
    private int playerBufferSize = 0;
    /**
     * Counts frames handed to the track, silence included, so subtracting
     * getPlaybackHeadPosition() gives the frames still queued; with mono output one frame is one
     * sample.
     */
    private int audioDataWritePos = 0; // in sample

    /**
     * Reused one-block buffer, allocated in newAudioTrack() with play20msBuffSize bytes, passed to
     * the native read and then to write().
     */
    private byte[] outChunk = null;
    private int outChunkSize = 0;

    /**
     * Consecutive 5 ms sleeps taken while the queue is full; capped at 8, so a block is written
     * after at most about 40 ms of waiting.
     */
    private int fullSleepCnt = 0;
    private static final int sWavHeader = 44;

    //play from file
    private String sPlayFileName = android.os.Environment
            .getExternalStorageDirectory() + "/audioorg.wav";
    private FileInputStream mPlayFile = null;

    private int filedStream = 0;
    private int filedChannel = 0;
    private int filedSampleRate = 0;
    private int filedSampleBit = 0;

    public LocalPlayerAudioPlayThread(boolean qualityOpt) {
        super("Local Player Audio Play Thread");
        LocalPlayerLogger.info("LocalPlayerAudioPlayThread", "LocalPlayerAudioPlayThread constructor");
        this.mixPlaying = true;
    }

    /**
     * Bytes in 20 ms of output, set as a side effect of getProperAudioTrackBufferSize(), so it
     * stays 0 until that has run. With the defaults, 44100 * 1 * 2 * 20 / 1000 = 1764.
     */
    private static int play20msBuffSize = 0;

    /**
     * Output format shared by all instances: music stream, 44.1 kHz, mono, 2 bytes per sample. The
     * byte-to-frame conversions in run() depend on the count fields matching the AudioFormat
     * constants beside them.
     */
    private static int localPlayStream = AudioManager.STREAM_MUSIC;
    private static int localPlayerSampleRate = 44100;
    private static int localPlayerChannelCount = 1;
    private static int localPlayerChannelCountConfig = AudioFormat.CHANNEL_OUT_MONO;
    private static int localPlayerPlaySample = 2;
    private static int localPlayerPlaySampleConfig = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Base track buffer length in 20 ms blocks, that is 160 ms.
     */
    private static int localPlayerDefaultPlayBlockNum = 8;

    /**
     * Returns the track buffer size in bytes: 8 blocks of 20 ms, or the platform minimum rounded
     * up to whole blocks if that is larger, plus one extra block. With 1764-byte blocks, a minimum
     * of 10000 gives 14112 + 1764 = 15876. A minimum of 15000 is 8 blocks with 888 bytes left
     * over, so it becomes 9 blocks = 15876, plus one block = 17640.
     */
    public static int getProperAudioTrackBufferSize() {
        play20msBuffSize = localPlayerSampleRate
                * localPlayerChannelCount * localPlayerPlaySample
                * 20 / 1000;
        int ret = play20msBuffSize * localPlayerDefaultPlayBlockNum;
        int playMinSize = AudioTrack.getMinBufferSize(localPlayerSampleRate,
                localPlayerChannelCountConfig, localPlayerPlaySampleConfig);
        LocalPlayerLogger.error(TAG, "playMinSize=" + playMinSize + "("
                + playMinSize * 1000 / localPlayerSampleRate / localPlayerChannelCount + "ms)");

        // round the minimum size up to whole 20 ms blocks
        if (playMinSize > ret) {
            LocalPlayerLogger.info(TAG, "[audio]audio track minSize >= 120ms, actualSize=" + playMinSize);
            int itemp = playMinSize / play20msBuffSize;
            if (playMinSize % play20msBuffSize != 0)
                ++itemp;
            ret = itemp * play20msBuffSize;
        }

        // for the player, add one block
        ret += play20msBuffSize;

        return ret;
    }

    /**
     * Hands the chosen track buffer size in bytes to native code; newAudioTrack() calls it once
     * per created track.
     */
    public static native void savePlayMinBufferSize(int buffersize);

    /**
     * Creates, primes and starts the track. It returns false when no initialized track could be
     * made in 5 attempts, or when play() threw IllegalStateException; run() then exits without
     * entering its loop. On success it sizes outChunk to one 20 ms block and sets
     * audioDataWritePos to the frames of silence queued.
     */
    private boolean newAudioTrack() {
        boolean stop = false;
        int tryTime = 0;

        LocalPlayerLogger.verbose(TAG, "Creating new AudioTrack");

        // A track that could not be constructed or failed to initialize is released, collected and
        // retried after 200 ms, up to 5 attempts.
        do {
            // Recomputed on each attempt, which also refreshes play20msBuffSize before outChunk is
            // sized from it.
            playerBufferSize = getProperAudioTrackBufferSize();
            LocalPlayerLogger.verbose(TAG, "about to new an audiotrack");
            // Cleared first, so a constructor that throws leaves null, which the check below
            // counts as a failed attempt.
            mixPlayer = null;
            try {
                mixPlayer = new AudioTrack(
                        localPlayStream,
                        localPlayerSampleRate,
                        localPlayerChannelCountConfig,
                        localPlayerPlaySampleConfig, playerBufferSize,
                        AudioTrack.MODE_STREAM);
            } catch (IllegalArgumentException e) {
                LocalPlayerLogger.error(TAG, "AudioTrack: " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                LocalPlayerLogger.fatal(TAG,
                        "new AudioTrack encountered an unexpected exception");
            }

            if (mixPlayer == null
                    || mixPlayer.getState() != AudioTrack.STATE_INITIALIZED) {
                LocalPlayerLogger
                        .error(TAG,
                                "Failed to create AudioTrack, PlayDevice: Media, Mono, 44.1kHz, bufferSize="
                                        + playerBufferSize);
                if (mixPlayer != null)
                    mixPlayer.release();
                mixPlayer = null;
                LocalPlayerLogger.error(TAG, "Still trying, trytime=" + ++tryTime);

                System.gc();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    LocalPlayerLogger
                            .fatal(TAG,
                                    "sleep 200 encountered an unexpected exception");
                }
            }
        } while (mixPlayer == null && tryTime < 5);

        // do/while(false) lets each failure case break straight to the return.
        do {
            if (mixPlayer == null) {
                LocalPlayerLogger
                        .error(TAG,
                                "Failed to create an AudioTrack, the AudioPlayThread is exiting");
                stop = true;
                break;
            }

            LocalPlayerLogger.info(TAG, "mixPlayer created. "
                    + AudioDeviceBase.getAudioTrackInfo(mixPlayer)
                    + ",buffersize=" + playerBufferSize);

            fileCurrentPlayParams(mixPlayer);
            savePlayMinBufferSize(playerBufferSize);
            outChunkSize = play20msBuffSize;
            outChunk = new byte[outChunkSize];
            LocalPlayerLogger.verbose(TAG, "read time = " + 0);
            // Queues a whole buffer of zeros before play(), so playback starts with
            // playerBufferSize bytes of silence already in the track.
            mixPlayer.write(new byte[playerBufferSize], 0, playerBufferSize);
            try {
                mixPlayer.play();
                AudioPlaybackMonitor.getInstance().onPlaybackStarted();
            } catch (IllegalStateException ie) {
                stop = true;
                break;
            } catch (Exception e) {
                e.printStackTrace();
                LocalPlayerLogger.fatal(TAG,
                        "AudioTrack.play() encountered an unexpected exception");
            }

            // Counts the silence just written, for example 15876 bytes / 2 bytes per sample / 1
            // channel = 7938 frames. This assumes the write above took the whole buffer, since its
            // return value is not checked.
            audioDataWritePos = (playerBufferSize / localPlayerPlaySample)
                    / localPlayerChannelCount;
        } while (false);

        return !stop;
    }

    private void stopMixPlayer() {
        if (mixPlayer != null) {
            mixPlayer.flush();
            try {
                mixPlayer.stop();
            } catch (IllegalStateException e) {
            } catch (Exception e) {
                e.printStackTrace();
                LocalPlayerLogger.fatal(TAG,
                        "AudioTrack.stop() encountered an unexpected exception");
            } finally {
                AudioPlaybackMonitor.getInstance().onPlaybackStopped();
            }
            mixPlayer.release();
            mixPlayer = null;
        }
    }

    /**
     * run() calls this with outChunk and one block length, passing the track's current sample rate
     * and channel count in audioProperty, and ignores the returned int.
     */
    private native int readNativeDataWithInfo(int[] audioProperty, byte[] buffer, int bufferLen);

    @Override
    public void run() {
        // A negative nice value gives this thread more CPU priority than the default of 0.
        android.os.Process.setThreadPriority(-14);

        // do/while(false) lets a failed track creation skip both the loop and the release below.
        do {
            if (newAudioTrack() == false) {
                break;
            }

            // Queue threshold in frames, the buffer minus one 20 ms block. With 15876 bytes that
            // is 9 blocks, so 9 * 20 - 20 = 160 ms, and 160 * 44100 / 1000 = 7056 frames.
            int queueNeedednum = (playerBufferSize / play20msBuffSize * 20 - 20);

            queueNeedednum = queueNeedednum * localPlayerSampleRate / 1000;

            // Time of the last block written, used to limit how long the loop keeps sleeping.
            long prebuffUsedTmp = SystemClock.uptimeMillis();
            int bufferTime = 0;

            boolean muteThis = false;
            LocalPlayerLogger.error(TAG, "AACTEST, entering audioplaythread loop");

            while (mixPlaying) {
                try {
                    // Playback head in frames, the same unit as audioDataWritePos, so leftlen is
                    // the number of frames written but not yet played.
                    int post = mixPlayer.getPlaybackHeadPosition();
                    int leftlen = audioDataWritePos - post;

                    // Warns when less than about one block is queued: 1764 / 2 = 882, which with
                    // 2-byte mono samples equals the frame count of one 20 ms block.
                    if (leftlen < (play20msBuffSize / 2)) {
                        LocalPlayerLogger.error(TAG,
                                "[audio-player] before write,pos=" + post
                                        + ",sysclock=" + SystemClock.uptimeMillis() + ",leftbytes=" + leftlen);
                    }

                    // the playback head has passed the written data
                    if (leftlen < 0) {
                        // Moving the write position up to the head stops the count from staying
                        // negative after an underrun, so later comparisons measure only new
                        // writes.
                        audioDataWritePos = post;
                        leftlen = 0;
                    }

                    bufferTime = (int) (SystemClock.uptimeMillis() - prebuffUsedTmp);
                    // Sleeps 5 ms while the queue is at or above the threshold, but at most 8
                    // times in a row and only within 40 ms of the last write. When either limit is
                    // hit, a block is written even into a full queue, and a stream-mode write()
                    // then waits for room.
                    if ((leftlen >= queueNeedednum) && (fullSleepCnt < 8)
                            && (bufferTime < 40)) {
                        Thread.sleep(5);
                        fullSleepCnt++;
                        // continue skips the state handling below, so delayCnt counts written
                        // blocks, not sleeps.
                        continue;
                    }

                    fullSleepCnt = 0;
                    prebuffUsedTmp = SystemClock.uptimeMillis();

                    // read data into outChunk and write to the audio track.
                    int len = play20msBuffSize;
                    // The block is read on every pass, including passes whose data is discarded
                    // below because audio is muted.
                    readNativeDataWithInfo(new int[] {mixPlayer.getSampleRate(), mixPlayer.getChannelCount()}, outChunk, len);

                    if (mPlayFile != null) {
                        int readTimes = 0;
                        try {
                            readTimes = mPlayFile.read(outChunk, 0, len);
                        } catch (IOException e1) {
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            LocalPlayerLogger
                                    .fatal(TAG,
                                            "mPlayFile.read encountered an unexpected exception!");
                        }
                        if (readTimes != len) {

                            try {
                                mPlayFile.close();
                                mPlayFile = null;
                                mPlayFile = new FileInputStream(sPlayFileName);
                                mPlayFile.skip(sWavHeader);
                            } catch (IOException e) {
                            } catch (Exception e) {
                                e.printStackTrace();
                                LocalPlayerLogger
                                        .fatal(TAG,
                                                "mPlayFile.read encountered an unexpected exception!");
                            }
                        }
                    }
                    // A delayCnt below 0 means the track was paused and stopped. Enabling then
                    // refills the track with a full buffer of silence, resets the write position
                    // to the frames that write took, and calls play() again.
                    if (nowState == STATE.ENABLE_AUDIO) {
                        if (delayCnt < 0) {
                            LocalPlayerLogger.info(TAG, "AudioTrack play");
                            try {
                                int muteSize = playerBufferSize;
                                byte[] muteBuffer = new byte[muteSize];
                                audioDataWritePos = (mixPlayer.write(muteBuffer, 0, muteSize)
                                        / localPlayerPlaySample / localPlayerChannelCount);
                                mixPlayer.play();
                            } catch (Exception ex) {
                                LocalPlayerLogger.errorWithThrowable(TAG,
                                        "play failed", ex);
                            }
                        }
                        // Any enabled block resets the countdown, so a disable lasting fewer than
                        // 50 blocks never pauses the track.
                        delayCnt = DELAY_CNT;
                        muteThis = false;
                    } else {
                        // The pause happens on the 51st disabled block: blocks 1 to 50 see
                        // delayCnt 50 down to 1 and are written normally, and block 51 sees 0.
                        if (delayCnt == 0) {
                            LocalPlayerLogger.info(TAG, "AudioTrack pause");
                            try {
                                mixPlayer.pause();
                                mixPlayer.flush();
                                mixPlayer.stop();
                            } catch (Exception ex) {
                                LocalPlayerLogger.errorWithThrowable(TAG,
                                        "pause/flush/stop failed", ex);
                            }
                            // Muted blocks skip write() but are still added to audioDataWritePos
                            // as if len bytes had gone out.
                            muteThis = true;
                        } else if (delayCnt < 0) {
                            muteThis = true;
                        }

                        // Holds the paused state at -1 instead of counting down without limit.
                        --delayCnt;
                        if (delayCnt < 0)
                            delayCnt = -1;
                    }

                    // muteThis carries over between blocks. It stays false through the 50
                    // countdown blocks and true once the track is paused, until an enabled block
                    // clears it.
                    int written = (muteThis) ? len : mixPlayer.write(outChunk, 0, len);
                    // A short write, or a negative error code, leaves audioDataWritePos unchanged,
                    // so the next pass sees fewer frames queued.
                    if (written != len) {
                        LocalPlayerLogger.error(TAG,
                                "[audio-player] written error! written="
                                        + written + ", len=" + play20msBuffSize);
                    } else {
                        // Converts bytes to frames: 1764 / 2 / 1 = 882 frames per 20 ms block.
                        audioDataWritePos += (written / localPlayerPlaySample) / localPlayerChannelCount;
                    }

                } catch (Exception e) {
                    LocalPlayerLogger.errorWithThrowable(TAG,
                            "audio play encounter exception", e);
                }
            }

            // Releases the track on the playing thread after the loop ends; onPlaybackStopped()
            // runs even if flush, stop or release throws.
            try {
                mixPlayer.flush();
                mixPlayer.stop();
                mixPlayer.release();
            } catch (IllegalStateException e) {
            } catch (Exception e) {
                e.printStackTrace();
                LocalPlayerLogger
                        .fatal(TAG,
                                "AudioPlay.flush/stop/release() encountered an unexpected exception");
            } finally {
                AudioPlaybackMonitor.getInstance().onPlaybackStopped();
            }

            mixPlayer = null;
            LocalPlayerLogger.info(TAG, "stop mix player thread.");
        } while (false);
    }

    /**
     * Only clears the flag. The loop ends at its next check, after any sleep, read or write in
     * progress, and run() then releases the track.
     */
    public void stopPlay() {
        LocalPlayerLogger.verbose(TAG, "stopPlay is called");
        mixPlaying = false;
    }

    /**
     * Copies the created track's stream type, sample rate, channel configuration and encoding into
     * the filed* fields and logs three of them.
     */
    private void fileCurrentPlayParams(AudioTrack mixplayer2) {
        filedStream = mixplayer2.getStreamType();
        filedSampleRate = mixplayer2.getSampleRate();
        filedChannel = mixplayer2.getChannelConfiguration();
        filedSampleBit = mixplayer2.getAudioFormat();
        LocalPlayerLogger.verbose(TAG, "cur play format " + 
        filedSampleRate + " " + filedChannel + " " + filedStream);

    }



    /**
     * Takes effect on the next written block; if the track had been paused, that block refills it
     * with silence and calls play() again.
     */
    public void enableAudio() {
        nowState = STATE.ENABLE_AUDIO;
        LocalPlayerLogger.info(TAG, "enable AudioTrack");
    }

    /**
     * Takes effect on the next written block; the track keeps playing for 50 more blocks before it
     * is paused and stopped.
     */
    public void disableAudio() {
        nowState = STATE.DISABLE_AUDIO;
        LocalPlayerLogger.info(TAG, "disable AudioTrack");
    }
}
