/*
 * Holds one process-wide host that the media engine reaches through getCallHost. The engine drives
 * the call state through the onCall callbacks, and isConnected and isReady read that state back.
 * init must run before isSpeakerEnabled can report anything but false. The timestamp maps are
 * shared by reportStat, setValue, setMode and getTimestamps, all synchronized on this object, and
 * readers get copies. setListener both stores the engine's listener and subscribes this object to
 * network changes, which onNetworkStateChanged then forwards.
 */
package sg.bigo.game.call.client;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import com.lorlator.mobile.network.helper.DeviceTypeHelper;
import com.yy.sdk.call.CallHost;
import com.yy.sdk.call.MediaConfig;
import com.yy.sdk.media.MediaSdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.live.room.RoomConstants;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;

/**
 * The game's host of the media engine's calls: it keeps the course of the voice call, answers the
 * engine's questions about the device and the game's voice, keeps the engine's timestamp maps and
 * tells the engine's state listener when the network comes or goes.
 */
public class VoipClient implements CallHost, NetworkStateListener {
    /** Players in one game room. */
    static final int MAX_PARTICIPANTS = 4;

    /**
     * Created eagerly, so every getCallHost call returns this same object and all the state below
     * is process-wide.
     */
    private static final VoipClient INSTANCE = new VoipClient();

    /**
     * IDLE holds before any call and after a reset. The onCall callbacks set the state in whatever
     * order the engine calls them, with no transition checks.
     */
    private enum State { IDLE, STARTED, PAUSED, ENDED }

    /**
     * These fields are volatile because engine threads and the network receiver read and write
     * them without taking the lock.
     */
    private volatile State state = State.IDLE;
    private volatile Context context;
    private volatile StateListener stateListener;
    /**
     * Maps each type to a map of code to value. A plain HashMap, so it is touched only inside the
     * synchronized methods.
     */
    private final Map<Integer, Map<Integer, Long>> timestamps = new HashMap<>();

    public static CallHost getCallHost() {
        return INSTANCE;
    }

    @Override
    public void init(Context context, MediaConfig config) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCallReset() {
        state = State.IDLE;
    }

    @Override
    public void onCallStart() {
        state = State.STARTED;
    }

    @Override
    public void onCallEnd() {
        state = State.ENDED;
    }

    @Override
    public void onCallPause() {
        state = State.PAUSED;
    }

    @Override
    public boolean isConnected() {
        // A paused call counts as ready (see isReady) but not as connected.
        return state == State.STARTED;
    }

    @Override
    public boolean isReady() {
        return state == State.STARTED || state == State.PAUSED;
    }

    @Override
    public boolean isSpeakerEnabled() {
        // Reads the volatile field once, so the null check and the use see the same value.
        Context ctx = context;
        AudioManager am = ctx == null ? null : (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isSpeakerphoneOn();
    }

    @Override
    public int getNetworkType(Context context) {
        return DeviceTypeHelper.getNetworkType(context);
    }

    @Override
    public boolean isVideoEnabled() {
        return false;
    }

    @Override
    public boolean isAudioEnabled() {
        return true;
    }

    @Override
    public boolean isMuted() {
        MediaSdk sdk = RoomConstants.getMediaSdk();
        // With no media SDK yet, the mic counts as muted, so isRecordingActive then reports false.
        return sdk == null || sdk.isMicMuted();
    }

    @Override
    public boolean isRecordingActive() {
        return !isMuted();
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public boolean checkPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @Override
    public String getAppVersion(Context context) {
        try {
            // If the package lookup fails, this falls back to an empty name, which getUserAgent
            // appends after its slash.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String getUserAgent(Context context) {
        // Builds Android/<release> (<manufacturer> <model>) <package>/<version name>.
        return "Android/" + Build.VERSION.RELEASE + " (" + getDeviceName(context) + ") " + context.getPackageName() + "/" + getAppVersion(context);
    }

    /**
     * The media servers come with the room's login, the host names none.
     */
    @Override
    public String getServerAddress() {
        return "";
    }

    @Override
    public short getPort() {
        return 0;
    }

    @Override
    public int getMaxParticipants() {
        return MAX_PARTICIPANTS;
    }

    @Override
    public Map<Integer, Integer> getCodecMap() {
        return Collections.emptyMap();
    }

    /**
     * The engine's map of that type (type 0: UDP port to its last receive time), a copy.
     */
    @Override
    public synchronized Map<Integer, Long> getTimestamps(int type) {
        Map<Integer, Long> map = timestamps.get(type);
        // Returns a fresh map each time, even for a type never reported, so callers may iterate or
        // change it while reportStat keeps writing.
        return map == null ? new HashMap<>() : new HashMap<>(map);
    }

    @Override
    public synchronized void reportStat(int type, int code, long value) {
        // Creates the inner map on the first report of a type. A repeated code overwrites its
        // value: reportStat(0, 5000, 10) then reportStat(0, 5000, 20) leaves {5000=20}.
        Map<Integer, Long> map = timestamps.get(type);
        if (map == null) {
            map = new HashMap<>();
            timestamps.put(type, map);
        }
        map.put(code, value);
    }

    @Override
    public synchronized void setValue(int type, int value) {
        Map<Integer, Long> map = timestamps.get(type);
        if (map != null) {
            // Drops only the entry keyed by value. A type with no map is ignored.
            map.remove(value);
        }
    }

    @Override
    public synchronized void setMode(int type) {
        // Forgets every entry of that type; getTimestamps then returns an empty map for it.
        timestamps.remove(type);
    }

    @Override
    public void setListener(StateListener listener) {
        this.stateListener = listener;
        NetworkReceiver.getInstance().addNetworkStateListener(this);
    }

    @Override
    public void onNetworkStateChanged(boolean available) {
        // The local copy keeps a concurrent setListener from swapping the listener between the
        // check and the call. With no listener set, the change is dropped.
        StateListener listener = stateListener;
        if (listener != null) {
            listener.onStateChanged(available);
        }
    }
}
