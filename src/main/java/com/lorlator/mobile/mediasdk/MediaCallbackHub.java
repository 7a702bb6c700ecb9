/*
 * Forwards engine callbacks to whichever listener is registered when each one arrives, and caches
 * the last media-ready state for replay. Every listener field is volatile and is read once into a
 * local before the null check. A set or release on another thread between that check and the call
 * therefore cannot make the call hit null. Only the ready state is cached; media state and detail
 * pass straight through.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.util.Logger;

/**
 * Holds YYMedia's listeners and tells them the engine's events: the media state (it is the
 * engine's media ready listener) and, by MediaSdkCore.onEvent, 2 the speakers, 3 the local
 * speaking, 4 the local volume, 5 the end of a ringtone.
 */
class MediaCallbackHub implements YYMedia.MediaReadyListener {
    private static final String TAG = "MediaCallbackHub";

    private volatile YYMedia.MediaReadyListener mediaReadyListener;
    private volatile YYMedia.SpeakerChangeListener speakerChangeListener;
    private volatile YYMedia.LocalSpeakListener localSpeakListener;
    private volatile YYMedia.LocalVolumeListener localVolumeListener;
    private volatile YYMedia.RingtoneListener ringtoneListener;
    /**
     * -1 marks no ready state yet; refresh replays only values of 0 or above, so a negative
     * reported state is never replayed.
     */
    private volatile int lastReady = -1;

    void setMediaReadyListener(YYMedia.MediaReadyListener listener) {
        this.mediaReadyListener = listener;
    }

    void setSpeakerChangeListener(YYMedia.SpeakerChangeListener listener) {
        this.speakerChangeListener = listener;
    }

    void setLocalSpeakListener(YYMedia.LocalSpeakListener listener) {
        this.localSpeakListener = listener;
    }

    void setLocalVolumeListener(YYMedia.LocalVolumeListener listener) {
        this.localVolumeListener = listener;
    }

    void setRingtoneListener(YYMedia.RingtoneListener listener) {
        this.ringtoneListener = listener;
    }

    void release() {
        mediaReadyListener = null;
        speakerChangeListener = null;
        localSpeakListener = null;
        localVolumeListener = null;
        ringtoneListener = null;
        // With the cache reset, refresh after release replays nothing until the engine reports
        // again.
        lastReady = -1;
    }

    /**
     * Tells the media ready listener the last state the engine reported, if any.
     */
    void refresh() {
        YYMedia.MediaReadyListener listener = mediaReadyListener;
        if (listener != null && lastReady >= 0) {
            listener.onMediaReady(lastReady);
        }
    }

    @Override
    public void onMediaReady(int state) {
        // Cached before the listener check, so a state that arrives while no listener is set can
        // be replayed by refresh later.
        lastReady = state;
        YYMedia.MediaReadyListener listener = mediaReadyListener;
        if (listener != null) {
            listener.onMediaReady(state);
        }
    }

    @Override
    public void onMediaState(int linkType, int state) {
        // Not cached, so refresh cannot replay it.
        YYMedia.MediaReadyListener listener = mediaReadyListener;
        if (listener != null) {
            listener.onMediaState(linkType, state);
        }
    }

    @Override
    public void onMediaDetail(int linkType, int media, int[] src, short[][] tcpPorts, short[][] udpPorts) {
        YYMedia.MediaReadyListener listener = mediaReadyListener;
        if (listener != null) {
            listener.onMediaDetail(linkType, media, src, tcpPorts, udpPorts);
        }
    }

    void onEvent(int event, Object[] args) {
        switch (event) {
            case 2: {
                YYMedia.SpeakerChangeListener listener = speakerChangeListener;
                if (listener != null) {
                    // The engine must send an int[] then an Integer here; other argument types
                    // throw ClassCastException at these casts.
                    listener.onSpeakerChange((int[]) args[0], (Integer) args[1]);
                }
                break;
            }
            case 3: {
                YYMedia.LocalSpeakListener listener = localSpeakListener;
                if (listener != null) {
                    listener.onLocalSpeak((Integer) args[0]);
                }
                break;
            }
            case 4: {
                YYMedia.LocalVolumeListener listener = localVolumeListener;
                if (listener != null) {
                    listener.onLocalVolume((Integer) args[0]);
                }
                break;
            }
            case 5: {
                YYMedia.RingtoneListener listener = ringtoneListener;
                if (listener != null) {
                    listener.onFinished();
                }
                break;
            }
            default:
                // Events other than 2 to 5 are only logged at verbose level and dropped.
                Logger.v(TAG, "engine event " + event + " has no listener here");
                break;
        }
    }
}
