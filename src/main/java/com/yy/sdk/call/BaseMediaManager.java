/*
 * Wraps a YYMedia engine handle for one call. Every method that touches media holds the lock
 * monitor, and while media is null it does nothing beyond logging or returns a fixed default.
 * Statistics leave in two ways: appendStats formats engine values into a text report on demand,
 * and refreshStats fills the rtt and loss arrays that getRtt and getLoss later read without
 * locking. resetBaseState resets the shared CallState, then the session and statistics fields.
 * Engine events reach handleConnectionStatus and notifySsrc, which hand them to the
 * listenerRegistry of the MediaSdkManager this object must be.
 */
package com.yy.sdk.call;

import android.content.Context;
import android.os.Handler;

import com.lorlator.mobile.mediasdk.YYMedia;
import com.lorlator.mobile.videosdk.YYVideo;

public class BaseMediaManager implements com.yy.sdk.media.MediaManager {
    /**
     * Receives nothing from this class directly; MediaEventAdapter reads it and skips its calls
     * when it is null.
     */
    public CallHost callHost;
    /**
     * Shared call state that is kept for the manager's lifetime; resetBaseState resets it in place
     * instead of replacing it.
     */
    public final CallState callState;
    public Context context;
    public Handler handler;
    private int lastNetType;
    /**
     * Cleared to 0 together with baseTimestamp by clearSession.
     */
    long lastTimestamp;
    /**
     * Two slots, as in rtt: index 0 is read by getLoss(false) and index 1 by getLoss(true).
     */
    private int[] loss;
    /**
     * Monitor guarding media and every call made on it; being final, all threads synchronize on
     * the same object.
     */
    public final Object lock;
    public YYMedia media;
    private int netTypeCache;
    /**
     * Two slots: index 0 is returned by getRtt(false) and index 1 by getRtt(true); -1 after
     * refreshStats without media, 0 after resetBaseState.
     */
    private int[] rtt;
    private long startedAt;
    private long startedTime;
    public final Object statsLock;

    public BaseMediaManager(Context context, Handler handler, CallHost callback) {
        this.baseTimestamp = 0;
        this.lastTimestamp = 0;
        this.rtt = new int[2];
        this.loss = new int[2];
        this.netTypeCache = 0;
        this.lastNetType = 0;
        this.startedAt = 0;
        this.startedTime = 0;
        this.context = context;
        this.handler = handler;
        this.callHost = callback;
        // An empty array used only as a monitor object.
        this.lock = new Object[0];
        this.statsLock = new Object[0];
        this.callState = new CallState();
    }

    /**
     * Passes the type on to the engine with a fixed second argument of 5; without media the call
     * is dropped and only a debug line is logged.
     */
    public void updateNetType(int netType) {
        synchronized (this.lock) {
            if (this.media == null) {
                LogHolder.getLogger().debug("MediaSdkManagerRoom", "updateMyNetType mMedia is null");
            } else {
                this.media.setNetType(netType, 5);
            }
        }
    }

    /**
     * Session start value; getSessionId narrows it to int, and clearSession sets it back to 0.
     */
    long baseTimestamp = 0;
    private int retryCount = 0;

    @Override
    public YYMedia getMedia() {
        YYMedia yYMedia;
        // Reads media under the lock so the returned handle is the one current at that moment;
        // callers still get null when no engine is attached.
        synchronized (this.lock) {
            yYMedia = this.media;
        }
        return yYMedia;
    }

    public YYVideo getVideo() {
        return null;
    }

    @Override
    public void reset() {
    }

    /**
     * Writes a multi-line report of engine values into the caller's builder, and writes nothing at
     * all when media is null. Values are read one by one under the lock, so the whole report comes
     * from a single media handle.
     */
    public void appendStats(StringBuilder stringBuilder) {
        synchronized (this.lock) {
            if (this.media != null) {
                int downLossRate = this.media.getDelay();
                int upLossRate = this.media.getPacketLoss();
                stringBuilder.append("OnMic uid:").append(this.callState.getUid()).append('\n');
                stringBuilder.append("Audio statistics:\n");
                // The first label reads TCP when media.getRtt() is positive, otherwise UDP; the
                // second reads Yes when getFecRate() is positive.
                stringBuilder.append("SocketType:").append(this.media.getRtt() > 0 ? "TCP" : "UDP").append(", Encrypt:").append(this.media.getFecRate() > 0 ? "Yes" : "No").append("\n");
                // Both numbers are multiplied by 8 before printing, so an engine value of 1000 is
                // shown as 8000 bps.
                stringBuilder.append("DataFlow: read ").append(upLossRate * 8).append(" bps, write ").append(downLossRate * 8).append(" bps\n");
                stringBuilder.append("rttP2p: ").append(this.media.getLossCount()).append(", rttMS: ").append(this.media.getJitter()).append(", lossRate: ").append(this.media.getMissingRate()).append("\n");
                if (this.media.isPlaying()) {
                    stringBuilder.append(", fs-stat:\n");
                    // The array is handed to setAudioParams and its two slots are read back right
                    // after, so they print as 0 unless that call writes them.
                    int[] newIp = new int[2];
                    this.media.setAudioParams(newIp);
                    stringBuilder.append("rtt=").append(newIp[0]);
                    stringBuilder.append(", loss=").append(newIp[1]);
                } else {
                    stringBuilder.append(", RS: ").append(this.media.isMediaStarted());
                }
                stringBuilder.append("\n");
                // Same pattern with three slots for the sync figures: the array is passed to
                // setJitterConfig and read back.
                int[] newIp = new int[3];
                this.media.setJitterConfig(newIp);
                stringBuilder.append("avSyncAvgDiff:").append(newIp[0]);
                stringBuilder.append(",avSyncLastDiff:").append(newIp[1]);
                stringBuilder.append(",avSyncCtrlStatus:").append(newIp[2]);
                stringBuilder.append("\n");
            }
        }
    }

    @Override
    public int getSessionId() {
        // The cast keeps only the low 32 bits of baseTimestamp; after clearSession this returns 0.
        return (int) this.baseTimestamp;
    }

    @Override
    public void refreshStats() {
        // Slots are set to -1 before the engine is asked, so without media getRtt and getLoss
        // return -1 rather than stale values. These writes happen outside the lock, so a
        // concurrent getRtt can see a mix of old and new values.
        this.rtt[0] = -1;
        this.rtt[1] = -1;
        this.loss[0] = -1;
        this.loss[1] = -1;
        synchronized (this.lock) {
            if (this.media != null) {
                // The arrays themselves are passed to the engine; whatever these calls leave in
                // them is what getRtt and getLoss return.
                this.media.setCodecList(this.rtt);
                this.media.setRateList(this.loss);
            }
        }
    }

    @Override
    public int getRtt(boolean secondary) {
        // Reads the array filled by the last refreshStats without any locking.
        return secondary ? this.rtt[1] : this.rtt[0];
    }

    @Override
    public int getLoss(boolean secondary) {
        return secondary ? this.loss[1] : this.loss[0];
    }

    @Override
    public int getMediaValue(int i) {
        // Returns 0 with a verbose log when no engine is attached; otherwise returns the engine's
        // audio level for index i.
        int audioLevel;
        synchronized (this.lock) {
            if (this.media == null) {
                LogHolder.getLogger().verbose("MediaSdkManagerRoom", "mMedia is not connect, return");
                audioLevel = 0;
            } else {
                audioLevel = this.media.getAudioLevel(i);
            }
        }
        return audioLevel;
    }

    @Override
    public int getVideoSendBitrate() {
        return 0;
    }

    @Override
    public int getVideoRecvBitrate() {
        return 0;
    }

    @Override
    public int getVideoSendFps() {
        return 0;
    }

    @Override
    public int getVideoRecvFps() {
        return 0;
    }

    @Override
    public int getVideoRtt() {
        return 0;
    }

    @Override
    public int getVideoLossRate() {
        return 0;
    }

    @Override
    public byte[] getConnectorTrace() {
        byte[] connectorTrace;
        synchronized (this.lock) {
            if (this.media != null) {
                connectorTrace = this.media.getConnectorTrace();
            } else {
                connectorTrace = null;
            }
        }
        return connectorTrace;
    }

    @Override
    public byte[] getExtraBytes() {
        return null;
    }

    @Override
    public int getVideoState() {
        return 0;
    }

    @Override
    public float getMicGain() {
        return 0.0f;
    }

    @Override
    public byte getMediaType() {
        // Stays -1 without media; otherwise the cast keeps only the low 8 bits of getBitrate(), so
        // 300 becomes 44.
        byte mediaType = -1;
        synchronized (this.lock) {
            if (this.media != null) {
                mediaType = (byte) this.media.getBitrate();
            }
        }
        return mediaType;
    }

    @Override
    public byte getDefaultByte() {
        return (byte) -1;
    }

    /**
     * Forgets the channel session: the stored session start and the last timestamp.
     */
    void clearSession() {
        this.baseTimestamp = 0;
        this.lastTimestamp = 0;
    }

    /**
     * Back to the start-of-call state, with the statistics emptied.
     */
    protected void resetBaseState() {
        // CallState is reset first, then the session, and then the statistics. rtt and loss are
        // zeroed here, not set to -1 as refreshStats does, so getRtt reads 0 until the next
        // refresh.
        this.callState.reset();
        clearSession();
        this.rtt[0] = this.rtt[1] = 0;
        this.loss[0] = this.loss[1] = 0;
        this.startedAt = 0;
        this.startedTime = 0;
    }

    /**
     * A state or message the engine reports (ConnectionStatusAdapter): every MediaSdkListener gets
     * it as a detail change, with whether the engine is playing, the code and its value.
     */
    void handleConnectionStatus(int code, int value, java.util.List<com.lorlator.mobile.mediasdk.NetworkNode> nodes) {
        // The playing flag is captured under the lock, but the listeners are called after it is
        // released, so a listener may call back into this manager. The cast in the dispatch throws
        // ClassCastException unless this object is a MediaSdkManager.
        boolean playing;
        synchronized (this.lock) {
            playing = this.media != null && this.media.isPlaying();
        }
        LogHolder.getLogger().debug("MediaSdkManagerRoom", "handleConnectionStatus code=" + code + " value=" + value + " nodes=" + nodes);
        ((MediaSdkManager) this).listenerRegistry.onDetailChanged(playing, code, value);
    }

    /**
     * Tells the listeners that this client now sends as ssrc in the channel.
     */
    void notifySsrc(int ssrc) {
        ((MediaSdkManager) this).listenerRegistry.onModeChanged(true, ssrc);
    }

    /**
     * The role is stored in callState even when no engine is attached, and is pushed to the engine
     * only when media exists, both under the same lock.
     */
    protected void updatePlayerRole(com.lorlator.mobile.util.PlayerRole role) {
        synchronized (this.lock) {
            this.callState.setLocalRole(role);
            if (this.media != null) {
                this.media.setPlayerRole(role);
            }
        }
    }

    /**
     * Sound effects are played by the engine itself, mixed with the voices.
     */
    public void playSound(int soundId, String filePath, int loop) {
        // Without media the request is dropped silently; the same holds for the volume, pause and
        // resume calls below.
        synchronized (this.lock) {
            if (this.media != null) {
                this.media.playSoundEffect(soundId, filePath, loop);
            }
        }
    }

    public void setSoundVolume(int soundId, int volume) {
        synchronized (this.lock) {
            if (this.media != null) {
                this.media.setEffectVolume(soundId, volume);
            }
        }
    }

    public void pauseSound(int soundId) {
        synchronized (this.lock) {
            if (this.media != null) {
                this.media.pausePlaySoundEffect(soundId);
            }
        }
    }

    public void resumeSound(int soundId) {
        synchronized (this.lock) {
            if (this.media != null) {
                this.media.resumePlaySoundEffect(soundId);
            }
        }
    }
}
