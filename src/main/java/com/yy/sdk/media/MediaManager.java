package com.yy.sdk.media;

import com.lorlator.mobile.mediasdk.YYMedia;

/**
 * Read side of the media engine for the app: the engine itself, the session and its statistics.
 */
public interface MediaManager {

    YYMedia getMedia();

    void reset();

    int getSessionId();

    /** Reads the round-trip times and loss rates anew; the getters below give the values read. */
    void refreshStats();

    int getRtt(boolean secondary);

    int getLoss(boolean secondary);

    int getMediaValue(int key);

    int getVideoSendBitrate();

    int getVideoRecvBitrate();

    int getVideoSendFps();

    int getVideoRecvFps();

    int getVideoRtt();

    int getVideoLossRate();

    byte[] getConnectorTrace();

    byte[] getExtraBytes();

    int getVideoState();

    float getMicGain();

    byte getMediaType();

    byte getDefaultByte();

    void appendStats(StringBuilder stringBuilder);

    default void appendMediaStat(StringBuilder stringBuilder) { appendStats(stringBuilder); }
}
