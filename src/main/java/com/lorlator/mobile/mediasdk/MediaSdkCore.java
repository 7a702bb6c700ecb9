/*
 * Wraps one YYMediaJniProxy. create registers this core and the callback hub with the proxy,
 * creates the engine instance, then sends CPU features and the app type; release detaches the hub
 * before releasing the instance. Most methods forward a single native call. Network types, net
 * state, the AEC flag and the audio and mic modes are only stored in fields. They reach the engine
 * as a six-int array built at each prepare, joinChannel and joinPkChannel, so a change takes
 * effect at the next of those calls.
 */
package com.lorlator.mobile.mediasdk;

import android.content.Context;

import com.lorlator.mobile.util.AppSubType;
import com.lorlator.mobile.util.AppType;
import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.PlayerRole;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.util.SessionType;

import java.util.List;

/**
 * The media engine's core as YYMedia drives it: each call goes to the engine through
 * YYMediaJniProxy, and the engine's events come back through onEvent to the callback hub.
 * Settings the engine takes with the channel (network types, AEC, modes) are kept here and sent
 * with prepare and join as the extra configs.
 */
class MediaSdkCore {
    private static final String TAG = "MediaSdkCore";

    /**
     * Serves both as the proxy's media ready listener, set in create, and as the target of every
     * onEvent.
     */
    private final MediaCallbackHub callbacks;
    private final YYMediaJniProxy jni = new YYMediaJniProxy();
    private YYMediaService service;
    /**
     * Written only by setKeepAudioOn and read only by beforeStopMedia.
     */
    private boolean keepAudioOn;
    private int localNetType;
    private int remoteNetType;
    private int netState;
    /**
     * On by default, so the fourth extra config is 1 until enableAec(false).
     */
    private boolean aec = true;
    private int audioMode;
    private int micMode;

    MediaSdkCore(MediaCallbackHub callbacks) {
        this.callbacks = callbacks;
    }

    boolean create(Context context, AppType appType, AppSubType appSubType) {
        // The interface and the hub are registered before yymedia_createSdkIns, and the hub stays
        // the media ready listener until release.
        jni.setYYMediaInterface(this);
        jni.setMediaReadyListener(callbacks);
        boolean created = jni.yymedia_createSdkIns(context, SdkEnvironment.CONFIG.appConfigId, 0, 0, 0);
        // Sent whether or not creation succeeded; the caller learns the outcome only from the
        // returned flag.
        jni.yymedia_set_cpu_features(CPUFeatures.getFeatures(), 0);
        setAppType(appType, appSubType);
        return created;
    }

    void release() {
        // The hub is detached first, then the native instance is released; the stored service is
        // dropped last.
        jni.setMediaReadyListener(null);
        jni.yymedia_releaseSdkIns();
        service = null;
    }

    /**
     * An event of the engine, as YYMediaJniProxy numbers them; the hub tells the listeners.
     */
    void onEvent(int event, Object... args) {
        // Events are passed on as given; the hub acts on 2 to 5 and only logs the others.
        callbacks.onEvent(event, args);
    }

    void setService(YYMediaService service) {
        this.service = service;
    }

    void setAppType(AppType appType, AppSubType appSubType) {
        // Enum ordinals are sent, so reordering AppType or AppSubType constants changes the
        // numbers the engine receives; the same holds for SessionType and PlayerRole below.
        jni.yymedia_set_app_type(appType.ordinal(), appSubType.ordinal());
    }

    private int[] extraConfigs() {
        // The order is fixed: local net type, remote net type, net state, AEC as 1 or 0, audio
        // mode, mic mode; with nothing set it is {0, 0, 0, 1, 0, 0}.
        return new int[]{localNetType, remoteNetType, netState, aec ? 1 : 0, audioMode, micMode};
    }

    private static int[] ips(List<NetworkNode> nodes) {
        // One ip per node in list order; an empty list gives an empty array.
        int[] ips = new int[nodes.size()];
        for (int i = 0; i < ips.length; i++) {
            ips[i] = nodes.get(i).ip;
        }
        return ips;
    }

    private static short[][] ports(List<NetworkNode> nodes, boolean tcp) {
        // Jagged: row i holds node i's tcp or udp ports; example: nodes with two and zero tcp
        // ports give {{a, b}, {}}.
        short[][] ports = new short[nodes.size()][];
        for (int i = 0; i < ports.length; i++) {
            List<Short> list = tcp ? nodes.get(i).tcpPorts : nodes.get(i).udpPorts;
            ports[i] = new short[list.size()];
            for (int j = 0; j < ports[i].length; j++) {
                ports[i][j] = list.get(j);
            }
        }
        return ports;
    }

    /**
     * The extra configs are built at this call, so settings stored after prepare wait for the next
     * join.
     */
    void prepare(int topSid, int sid, int subSid, int uid, byte[] cookie, int timestamp, int version, byte deviceType, byte[] extra) {
        // Two null slots follow the extra configs, and the extra length is sent as 0 when extra is
        // null.
        jni.yymedia_prepare(topSid, sid, subSid, uid, cookie, timestamp, version, deviceType, extraConfigs(), null, null,
                extra, extra == null ? 0 : extra.length);
    }

    void updateNetworkOp(int op, List<NetworkNode> servers, int sid, int https) {
        // Masking logs sid as unsigned; example: sid -1 logs as 4294967295. op appears only in
        // this log, not in the native call.
        Logger.d(TAG, "update media servers op=" + op + " sid=" + (sid & 0xFFFFFFFFL));
        // ips and both port tables share one index per node, and the count sent is servers.size().
        jni.yymedia_update_ms(ips(servers), ports(servers, true), ports(servers, false), servers.size(), https);
    }

    void connect() {
        jni.yymedia_connect();
    }

    void disconnect() {
        jni.yymedia_disconnect();
    }

    void releaseAll() {
        // Disconnects before stopping, whereas stopMedia only stops.
        jni.yymedia_disconnect();
        jni.yymedia_stop();
    }

    void joinChannel(int srcId, int sid, int subSid, int uid, byte[] cookie, int timestamp, List<NetworkNode> servers, byte[] extra, int transMode) {
        // Unlike joinPkChannel, no port tables are passed here; the node list reaches the engine
        // through updateNetworkOp after the trans mode is set.
        jni.yymedia_join_channel(srcId, sid, subSid, uid, cookie, timestamp, extraConfigs(), null, null,
                extra, extra == null ? 0 : extra.length);
        jni.yymedia_set_game_data_trans_model(transMode);
        // Always op 0 and https 0 after a join.
        updateNetworkOp(0, servers, sid, 0);
    }

    void leaveChannel() {
        jni.yymedia_leave_channel();
    }

    void joinPkChannel(int srcId, int sid, int uid, byte[] cookie, int timestamp, List<NetworkNode> servers, byte[] extra, int transMode) {
        // The PK join takes the port tables but not the ips; the full list still follows through
        // updateNetworkOp.
        jni.yymedia_join_pk_channel(srcId, sid, uid, cookie, timestamp, extraConfigs(), ports(servers, true), ports(servers, false),
                extra, extra == null ? 0 : extra.length);
        jni.yymedia_set_game_data_trans_model(transMode);
        updateNetworkOp(0, servers, sid, 0);
    }

    void leavePkChannel(int sid) {
        jni.yymedia_leave_pk_channel(sid);
    }

    void startMedia() {
        jni.yymedia_start();
    }

    /**
     * A kept-on engine only disconnects for the next session.
     */
    void beforeStopMedia() {
        // stopMedia does not check keepAudioOn itself, so a kept-on engine disconnects for
        // resident use only if this runs first.
        if (keepAudioOn) {
            jni.yymedia_disconnectForResident();
        }
    }

    void stopMedia() {
        jni.yymedia_stop();
    }

    int getSendCount() {
        return jni.yymedia_get_total_bytes_write();
    }

    int getRecvCount() {
        return jni.yymedia_get_total_bytes_read();
    }

    void startRecord() {
        jni.yymedia_start_capture();
    }

    void stopRecord() {
        jni.yymedia_stop_capture();
    }

    void setMicVolume(int volume) {
        jni.yymedia_set_mic_volume(volume);
    }

    int getMicVolume() {
        return jni.yymedia_get_mic_volume();
    }

    int getMicMinVolume() {
        return jni.yymedia_get_mic_min_volume();
    }

    void playSoundEffect(int soundId, String filePath, int loopCount) {
        jni.yymedia_play_sound_effect_file(soundId, filePath, loopCount);
    }

    void setEffectVolume(int soundId, int volume) {
        jni.yymedia_set_sound_effect_volume(soundId, volume);
    }

    void pauseSoundEffect(int soundId) {
        jni.yymedia_pause_play_sound_effect_file(soundId);
    }

    void resumeSoundEffect(int soundId) {
        jni.yymedia_resume_play_sound_effect_file(soundId);
    }

    void stopStatistics() {
        jni.yymedia_stop_statistics();
    }

    void muteMe(boolean mute) {
        jni.yymedia_mute_me(mute);
    }

    void setCallAccepted(boolean accepted) {
        jni.yymedia_set_call_accepted(accepted);
    }

    void sendCalleeAnswered() {
        jni.yymedia_send_callee_answered();
    }

    void setPlaybackVolume(int volume) {
        // Same native call as setVolLevel.
        jni.yymedia_set_volume_level(volume);
    }

    void setOperator(String operator, int simId) {
        jni.yymedia_set_operator(operator, simId);
    }

    void setCountry(String country) {
        jni.yymedia_set_country(country);
    }

    void mutePlayer(boolean mute) {
        jni.yymedia_mute_player(mute);
    }

    void onPlayerMuted() {
        // Always mutes; the same as mutePlayer(true).
        jni.yymedia_mute_player(true);
    }

    void setVolLevel(int level) {
        jni.yymedia_set_volume_level(level);
    }

    int getAudioLevel(int key) {
        return jni.yymedia_get_int(key);
    }

    /**
     * Restarts the engine's audio path, so changed devices and settings are taken.
     */
    void resetAudio() {
        // Pause must come before resume, so the engine ends in the resumed state.
        jni.yymedia_pause_media();
        jni.yymedia_resume_media();
    }

    void setStereoPlayer(boolean stereo) {
        jni.yymedia_set_use_stereo_player(stereo);
    }

    void setPlayerMaxCount(int count) {
        jni.yymedia_set_max_player_count(count);
    }

    int getLossCount() {
        return jni.yymedia_get_rtt();
    }

    int getJitter() {
        return jni.yymedia_get_rttMs();
    }

    void setCodecList(int[] out) {
        jni.yymedia_get_audio_send_stat(out);
    }

    void setRateList(int[] out) {
        jni.yymedia_get_audio_play_stat(out);
    }

    int getMissingRate() {
        return jni.yymedia_get_play_loss_rate();
    }

    int getPacketLoss() {
        return jni.yymedia_get_bytes_read_per_second();
    }

    int getDelay() {
        return jni.yymedia_get_bytes_write_per_second();
    }

    int getBitrate() {
        return jni.yymedia_get_first_connection_type();
    }

    int getRtt() {
        return jni.yymedia_get_socket_type();
    }

    int getFecRate() {
        return jni.yymedia_get_encryption_status();
    }

    void setJitterConfig(int[] out) {
        jni.yymedia_get_avsync_status(out);
    }

    void setMicMode(int mode) {
        // Stored only; it reaches the engine in the extra configs at the next prepare or join. The
        // same holds for setAudioMode, enableAec, setNetType and setNetState.
        this.micMode = mode;
    }

    void setAudioMode(int mode) {
        this.audioMode = mode;
    }

    void setVadConfig(int serviceVolLevel, int localVolLevel) {
        jni.yymedia_set_vad_config(serviceVolLevel, localVolLevel);
    }

    void setLocalVadConfig(int min, int max) {
        jni.yymedia_set_local_vad_config(min, max);
    }

    void setOnSeatList(int[] uids) {
        jni.yymedia_set_seat_uids(uids);
    }

    /**
     * Seat index to uid pairs, handed to the engine as its configs.
     */
    void setSeatConfig(int[] seats, int[] uids) {
        jni.yymedia_set_configs(seats, uids);
    }

    byte[] getConnectorTrace() {
        return jni.yymedia_get_connector_trace_data();
    }

    void sendRawData(byte[] data, boolean compat, boolean pcConnect, boolean uc) {
        jni.yymedia_set_exchange_info_with_pc(data, compat, pcConnect, uc);
    }

    byte[] buildPacket(boolean clear, boolean compat, boolean pcConnect, int lg) {
        return jni.yymedia_get_exchange_info_with_pc(clear, compat, pcConnect, lg);
    }

    void enableCompactVoiceHeader(boolean enable) {
        jni.yymedia_enable_compact_voice_header(enable);
    }

    void enableAudioLoop(boolean enable) {
        jni.yymedia_enable_audio_loop(enable);
    }

    boolean isMediaStarted() {
        return jni.yymedia_is_rs_enable();
    }

    boolean isPlaying() {
        return jni.yymedia_is_fast_mode_enable();
    }

    void setAudioParams(int[] out) {
        jni.yymedia_get_fast_stat(out);
    }

    void enableAudioVoipCall(boolean enable) {
        jni.yymedia_enable_voip_call(enable);
    }

    void enableMultiFrame(boolean enable) {
        jni.yymedia_enable_multiframe_switch(enable);
    }

    void enableCongAvoid(boolean enable) {
        jni.yymedia_enable_app_cong_avoid(enable);
    }

    void enableAec(boolean enable) {
        this.aec = enable;
    }

    /**
     * Asks the engine to report its media state again to the media ready listener.
     */
    void refreshMediaState() {
        // Served from the hub's cache without a native call. Only the last ready state is
        // replayed, and nothing when no listener is set or no state was reported since creation or
        // the hub's release.
        callbacks.refresh();
    }

    void setNetType(int localNetType, int remoteNetType) {
        this.localNetType = localNetType;
        this.remoteNetType = remoteNetType;
    }

    void setNetState(int netState) {
        this.netState = netState;
    }

    void fixCompactHeader(boolean fix) {
        jni.yymedia_setFixCompactHeader(fix);
    }

    void enableAnyFrame(boolean enable) {
        jni.yymedia_enable_any_frame(enable);
    }

    void setCallConfig(int[] keys, int[] values) {
        jni.setCallConfig(keys, values);
    }

    void setSessionType(SessionType type) {
        jni.yymedia_set_session_type(type.ordinal());
    }

    void setGameUserTeamId(int teamId) {
        jni.yymedia_set_teamid_for_gameuser(teamId);
    }

    void setGameUserSubSid(int uid, int subSid) {
        jni.yymedia_set_subsid_for_gameuser(uid, subSid);
    }

    void setPlayerRole(PlayerRole role) {
        jni.yymedia_set_player_role(role.ordinal());
    }

    /**
     * Whether this client is heard: every role but User.
     */
    void setCanSpeak(boolean canSpeak) {
        jni.yymedia_set_is_live_host(canSpeak);
    }

    void precautionMicConnect(PlayerRole role) {
        jni.yymedia_precaution_micconnect(role.ordinal());
    }

    void enableMicTest(boolean enable) {
        jni.yymedia_enable_mic_test(enable);
    }

    void preloadRingtone(String path) {
        jni.yymedia_preload_ringtone(path);
    }

    void playPreloadedRingtone(boolean loop) {
        jni.yymedia_play_preloaded_ringtone(loop);
    }

    void setDebugMode(boolean debug, int level) {
        jni.yymedia_set_debug_mode(debug, level);
    }

    void resetStatistics() {
        jni.yymedia_reset_game_status();
    }

    void setLogHandler(Logger.LogHandler handler) {
        jni.setLogHandler(handler);
    }

    /**
     * A kept-on engine stays resident between sessions.
     */
    void setKeepAudioOn(boolean keepOn) {
        this.keepAudioOn = keepOn;
        // Only enabling reaches the engine; passing false clears the flag, which stops
        // beforeStopMedia from disconnecting for resident use, but sends no native call.
        if (keepOn) {
            jni.yymedia_enableResident();
        }
    }

    void setIsCaller(boolean caller) {
        jni.yymedia_set_is_caller(caller);
    }

    void setIsGroupCall(boolean group) {
        jni.yymedia_set_is_group_call(group);
    }

    void setSdkDataListener(YYMedia.SdkDataListener listener) {
        jni.setSdkDataListener(listener);
    }
}
