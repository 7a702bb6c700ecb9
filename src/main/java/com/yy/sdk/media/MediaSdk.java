package com.yy.sdk.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorlator.mobile.mediasdk.YYMedia;
import com.lorlator.mobile.util.AppSubType;
import com.lorlator.mobile.util.AppType;
import com.lorlator.mobile.util.PlayerRole;
import com.yy.sdk.call.CallHost;
import com.yy.sdk.call.MediaPacketInfo;
import com.yy.sdk.call.MediaSdkManager;

import sg.bigo.live.room.data.RoomMediaConfig;
import sg.bigo.live.room.proto.PYYMediaServerInfo;

/**
 * The voice of the room the UI is in, on the process's media engine (MediaSdkManager): started
 * with the media servers the room login got (setMediaConfig), then the mic and the speaker of it.
 * The players of a game talk as a multi-conference, everyone may speak.
 */
public class MediaSdk {
    /** The engine's session mode for a room. */
    public static final int SDK_MODE_ROOM = 1;

    private final MediaSdkManager manager;
    private volatile RoomMediaConfig mediaConfig;
    private volatile boolean micMuted = true;

    public MediaSdk(Context context, CallHost host) {
        this.manager = MediaSdkManager.getInstance(context, new Handler(Looper.getMainLooper()), host);
    }

    /**
     * Adds a listener of the engine's state; the engine keeps it for good.
     */
    public void addListener(MediaSdkManager.MediaSdkListener listener) {
        this.manager.addListener(listener);
    }

    public void setMediaConfig(RoomMediaConfig config) {
        this.mediaConfig = config;
    }

    public RoomMediaConfig getMediaConfig() {
        return this.mediaConfig;
    }

    public MediaManager getMediaManager() {
        return this.manager;
    }

    /**
     * Creates the engine if needed and joins the channel sid of the room with the servers of the
     * media config, as uid. The speaker events go to the two listeners. False when the engine
     * could not be made or the servers are missing.
     */
    public boolean start(int uid, int sid, boolean speaker, YYMedia.SpeakerChangeListener speakers, YYMedia.LocalSpeakListener localSpeak) {
        RoomMediaConfig config = this.mediaConfig;
        PYYMediaServerInfo servers = config == null ? null : config.mediaServerInfo;
        if (servers == null) {
            return false;
        }
        MediaSdkManager.PREPARE_RESULT prepared = this.manager.prepareMSSDK(AppType.MultiConference, AppSubType.Unknown, speaker, uid, false, SDK_MODE_ROOM);
        if (prepared != MediaSdkManager.PREPARE_RESULT.SUCCEED) {
            return false;
        }
        this.manager.setMediaStateListener(speakers);
        this.manager.setMediaEventListener(localSpeak);
        MediaPacketInfo packet = new MediaPacketInfo();
        packet.srcId = servers.mSrcId;
        packet.pipUid = servers.mPipUid;
        packet.payload = servers.mCookie;
        packet.timestamp = servers.mTimestamp;
        packet.cachedTs = servers.cachedTs;
        packet.mediaTimeout = servers.mediaTimeout;
        packet.audioStreams = servers.mMediaProxyInfo;
        packet.videoStreams = servers.mVideoProxyInfo;
        boolean started = this.manager.startMSSDK(uid, sid, packet, null);
        if (started) {
            this.micMuted = true;
        }
        return started;
    }

    public boolean isStarted() {
        return this.manager.isStarted();
    }

    /**
     * Leaves the channel; the engine stays made for the next room.
     */
    public void stopMedia() {
        this.manager.leaveChannel();
    }

    /**
     * Releases the engine.
     */
    public void release() {
        this.manager.unprepareMSSDK(SDK_MODE_ROOM);
        this.mediaConfig = null;
    }

    public void startMic() {
        YYMedia media = this.manager.getMedia();
        if (media != null) {
            media.startRecord();
        }
    }

    public void muteMic() {
        setMicMuted(true);
    }

    public void unmuteMic() {
        setMicMuted(false);
    }

    private void setMicMuted(boolean muted) {
        YYMedia media = this.manager.getMedia();
        if (media != null) {
            media.muteMe(muted);
            this.micMuted = muted;
        }
    }

    public boolean isMicMuted() {
        return this.micMuted;
    }

    /**
     * The speaker of the game is the voices of the others: on plays them, off mutes them.
     */
    public void enableSpeaker() {
        YYMedia media = this.manager.getMedia();
        if (media != null) {
            media.mutePlayer(false);
        }
    }

    public void disableSpeaker() {
        YYMedia media = this.manager.getMedia();
        if (media != null) {
            media.mutePlayer(true);
        }
    }

    public void setPlayerRole(PlayerRole role) {
        YYMedia media = this.manager.getMedia();
        if (media != null) {
            media.setPlayerRole(role);
        }
    }

    public void setVolume(int volume) {
        YYMedia media = this.manager.getMedia();
        if (media != null) {
            media.setPlaybackVolume(volume);
        }
    }

    /**
     * The uids on the seats of the channel: the players whose voices are mixed.
     */
    public void updateUids(int[] uids) {
        YYMedia media = this.manager.getMedia();
        if (media != null) {
            media.setOnSeatList(uids);
        }
    }
}
